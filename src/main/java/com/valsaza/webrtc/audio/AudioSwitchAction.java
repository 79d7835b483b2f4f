/*
 * Wraps an AudioSwitchManager and an action code so one manager operation can be queued as a
 * Runnable. run maps codes 0 to 3 to their own static methods and sends every other code to d.
 */
package com.valsaza.webrtc.audio;

/** Runs one of the {@link AudioSwitchManager} actions selected by {@code n}. */
public final class AudioSwitchAction implements Runnable {
    public final int n;
    public final AudioSwitchManager o;

    public AudioSwitchAction(AudioSwitchManager manager, int kind) {
        this.n = kind;
        this.o = manager;
    }

    @Override
    public final void run() {
        switch (this.n) {
            case 0:
                AudioSwitchManager.e(this.o);
                return;
            case 1:
                AudioSwitchManager.h(this.o);
                return;
            case 2:
                AudioSwitchManager.c(this.o);
                return;
            case 3:
                AudioSwitchManager.f(this.o);
                return;
            // Negative codes and codes above 3 all land here, so an unknown code still runs d
            // instead of failing.
            default:
                AudioSwitchManager.d(this.o);
                return;
        }
    }
}
