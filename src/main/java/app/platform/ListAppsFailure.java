package app.platform;

import m8.MethodResultWrapper;

/** Answers a failed app listing with an error, on the thread it runs on. */
public final class ListAppsFailure implements Runnable {
    public final MethodResultWrapper result;
    public final int kind;

    public ListAppsFailure(MethodResultWrapper result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        result.error("LIST_APPS_FAILED", "Could not list the installed apps", null);
    }
}
