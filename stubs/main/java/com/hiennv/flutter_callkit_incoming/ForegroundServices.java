// Stand-in for a bundled plugin's helper that is not here; it hands on to Android.
package com.hiennv.flutter_callkit_incoming;

import android.content.Context;
import android.content.Intent;

public final class ForegroundServices {
    /** Starts intent's service in the foreground (API 26 and later). */
    public static void start(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
