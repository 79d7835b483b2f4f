// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package x1;

/** A media period id: its uid a, and b telling whether it is an ad. */
public final class e0_2 {
    public Object a;
    public boolean ad;

    public boolean b() {
        return ad;
    }
}
