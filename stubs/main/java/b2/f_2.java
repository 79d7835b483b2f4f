// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package b2;

public final class f_2 {
    public Object given;

    public void a(Object value) {
        given = value;
    }
}
