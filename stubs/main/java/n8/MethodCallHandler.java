// Stand-in for the Flutter engine (host code that is not here): what answers a channel's calls.
package n8;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
}
