// Stand-in for the Dart side of the app (not here): it calls a platform channel as Dart would and
// runs the host's main looper until the answer comes.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

public class Dart implements Result {
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;
    public int answers;

    /** Calls method on channel with arguments given as key, value, ... and waits for the answer. */
    public static Dart call(String channel, String method, Object... keysAndValues) {
        return send(channel, method, keysAndValues).await();
    }

    /** Calls method on channel without waiting. */
    public static Dart send(String channel, String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Dart reply = new Dart();
        MethodChannel.fromDart(channel, new MethodCall(method, arguments), reply);
        return reply;
    }

    /** Runs the main looper until the answer comes, for 20 s at most. */
    public Dart await() {
        long deadline = System.currentTimeMillis() + 20000;
        while (answers == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return this;
    }

    @Override
    public void success(Object result) {
        value = result;
        answers++;
    }

    @Override
    public void error(String code, String message, Object details) {
        errorCode = code;
        errorMessage = message;
        answers++;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        answers++;
    }

    @Override
    public String toString() {
        return answers == 0 ? "(no answer)" : notImplemented ? "(not implemented)"
                : errorCode != null ? "error " + errorCode + ": " + errorMessage : String.valueOf(value);
    }
}
