// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package a2;

public final class f_2 {
    public final Object time;
    public final Object counters;
    public final int kind;

    public f_2(Object time, Object counters, int kind) {
        this.time = time;
        this.counters = counters;
        this.kind = kind;
    }
}
