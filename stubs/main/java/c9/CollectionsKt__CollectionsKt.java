// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package c9;

import java.util.Arrays;
import java.util.List;

public final class CollectionsKt__CollectionsKt {
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return Arrays.asList(elements);
    }
}
