package app.platform;

/** Holds what a deferred action of {@code kind} reads: {@code o} and {@code p}. */
public final class Callback {
    public final int kind;
    public final Object o;
    public final Object p;

    public Callback(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.o = receiver;
        this.p = argument;
    }
}
