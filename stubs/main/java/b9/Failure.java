// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package b9;

/** A failed outcome, holding its exception. */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
