// Stand-in for the Flutter engine (host code that is not here): the answer to a method call.
package n8;

public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
