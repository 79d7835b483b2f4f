/*
 * Sends info and warning messages to the Android log, all under the single tag gridcraft_vpn.
 */
package app.platform;

/** Writes the app's messages to android.util.Log. */
public final class Log {
    public static final String TAG = "gridcraft_vpn";

    public static void i(String message) {
        android.util.Log.i(TAG, message);
    }

    public static void w(String message) {
        android.util.Log.w(TAG, message);
    }
}
