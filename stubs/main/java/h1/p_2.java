// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package h1;

public final class p_2 {
    public Object value;

    public Object d() {
        return value;
    }
}
