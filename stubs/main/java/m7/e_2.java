// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package m7;

public final class e_2 {
    public String path;
    public String errorCode;
    public String errorMessage;

    public void d(String path) {
        this.path = path;
    }

    public void c(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
