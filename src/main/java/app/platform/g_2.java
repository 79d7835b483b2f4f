package app.platform;

import m8.MethodResultWrapper;

/** Answers a failed app listing with an error, on the thread it runs on. */
public final class g_2 implements Runnable {
    public final MethodResultWrapper o;
    public final int n;

    public g_2(MethodResultWrapper result, int kind) {
        this.o = result;
        this.n = kind;
    }

    @Override
    public final void run() {
        o.error("LIST_APPS_FAILED", "Could not list the installed apps", null);
    }
}
