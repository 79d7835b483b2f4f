// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package com.valsaza.webrtc.audio;

public final class AudioSwitchManager {
    /** The last action run on this manager, and the class it was given. */
    public String action;
    public Class<?> type;

    public static void c(AudioSwitchManager manager) {
        manager.action = "c";
    }

    public static void d(AudioSwitchManager manager) {
        manager.action = "d";
    }

    public static void e(AudioSwitchManager manager) {
        manager.action = "e";
    }

    public static void f(AudioSwitchManager manager) {
        manager.action = "f";
    }

    public static void g(AudioSwitchManager manager, Class<?> type) {
        manager.action = "g";
        manager.type = type;
    }

    public static void h(AudioSwitchManager manager) {
        manager.action = "h";
    }
}
