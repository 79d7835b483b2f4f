// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package m1;

public final class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }
}
