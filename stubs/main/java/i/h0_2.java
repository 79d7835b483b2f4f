// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package i;

public final class h0_2 {
    public boolean released;

    public void a() {
        released = true;
    }
}
