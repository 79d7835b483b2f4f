// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package u8;

public final class g_2 {
    public Object u;
}
