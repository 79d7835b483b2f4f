// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package j4;

import java.io.Closeable;

public final class Closeables {
    /** Closes closeable after cause was thrown, keeping a failure to close as suppressed by cause. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
