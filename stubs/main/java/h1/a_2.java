// Stand-in for a bundled library's assertion that is not here.
package h1;

public final class a_2 {
    /** A state check: false throws IllegalStateException. */
    public static void h(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }
}
