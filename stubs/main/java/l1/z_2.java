// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package l1;

public final class z_2 {
    public c0_2 n;
}
