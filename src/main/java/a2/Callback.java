package a2;

/** Holds what a deferred action of kind {@code n} reads: {@code o} and {@code p}. */
public final class Callback {
    public final int n;
    public final Object o;
    public final Object p;

    public Callback(int kind, Object receiver, Object argument) {
        this.n = kind;
        this.o = receiver;
        this.p = argument;
    }
}
