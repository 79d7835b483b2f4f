// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package m8;

public final class c_2 {
    public Object o;
    public Object given;

    public void j(Object value) {
        given = value;
    }
}
