// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package e1;

/** A period, with its offset e in microseconds. */
public final class v0_2 {
    public long e;
}
