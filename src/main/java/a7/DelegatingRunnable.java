package a7;

import kotlin.jvm.functions.Function0;

/** Runs {@code task} when run, for kind {@code n}. */
public final class DelegatingRunnable implements Runnable {
    public final Function0 task;
    public final int n;

    public DelegatingRunnable(Function0 task, int kind) {
        this.task = task;
        this.n = kind;
    }

    @Override
    public final void run() {
        task.invoke();
    }
}
