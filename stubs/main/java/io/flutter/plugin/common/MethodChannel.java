// Stand-in for the Flutter engine (host code that is not here): a method channel, with the Dart side's end of it.
package io.flutter.plugin.common;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import m8.MethodResultWrapper;

public final class MethodChannel {
    /** What answers a channel's calls. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The answer to a method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** The channels by name, as the engine routes Dart's calls. */
    public static final Map<String, MethodChannel> channels = new ConcurrentHashMap<>();

    public final String name;
    /** What was sent toward Dart. */
    public final List<MethodCall> sent = new CopyOnWriteArrayList<>();
    private MethodCallHandler handler;

    public MethodChannel(String name) {
        this.name = name;
        channels.put(name, this);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    /** Sends a call toward Dart. */
    public void invokeMethod(String method, Object arguments, Result result) {
        sent.add(new MethodCall(method, arguments));
    }

    /** Dart's side: delivers a call to the channel of that name. */
    public static void fromDart(String name, MethodCall call, Result result) {
        channels.get(name).handler.onMethodCall(call, new MethodResultWrapper(result));
    }
}
