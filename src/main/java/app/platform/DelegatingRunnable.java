package app.platform;

import kotlin.jvm.functions.Function0;

/** Runs {@code task} when run, for {@code kind}. */
public final class DelegatingRunnable implements Runnable {
    public final Function0 task;
    public final int kind;

    public DelegatingRunnable(Function0 task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        task.invoke();
    }
}
