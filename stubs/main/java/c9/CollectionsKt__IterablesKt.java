// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package c9;

import java.util.Collection;

public final class CollectionsKt__IterablesKt {
    /** The size of a collection, or 10 for any other iterable. */
    public static int collectionSizeOrDefault(Iterable<?> iterable) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }
}
