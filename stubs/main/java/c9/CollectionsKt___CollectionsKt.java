// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package c9;

import java.util.ArrayList;
import java.util.List;

public final class CollectionsKt___CollectionsKt {
    public static <T> T firstOrNull(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> toList(Iterable<T> iterable) {
        List<T> list = new ArrayList<>();
        for (T element : iterable) {
            list.add(element);
        }
        return list;
    }
}
