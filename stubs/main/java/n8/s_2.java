// Stand-in for the Flutter engine (host code that is not here): a method channel, with the Dart side's end of it.
package n8;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import m8.MethodResultWrapper;

public final class s_2 {
    /** The channels by name, as the engine routes Dart's calls. */
    public static final Map<String, s_2> channels = new ConcurrentHashMap<>();

    public final String name;
    /** What was sent toward Dart. */
    public final List<MethodCall> sent = new CopyOnWriteArrayList<>();
    private MethodCallHandler handler;

    public s_2(String name) {
        this.name = name;
        channels.put(name, this);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    /** Sends a call toward Dart. */
    public void a(String method, Object arguments, Result result) {
        sent.add(new MethodCall(method, arguments));
    }

    /** Dart's side: delivers a call to the channel of that name. */
    public static void fromDart(String name, MethodCall call, Result result) {
        channels.get(name).handler.onMethodCall(call, new MethodResultWrapper(result));
    }
}
