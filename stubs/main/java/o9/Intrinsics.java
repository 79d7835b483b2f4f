// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package o9;

import java.util.Objects;

public final class Intrinsics {
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
