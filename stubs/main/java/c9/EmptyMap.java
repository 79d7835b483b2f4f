// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package c9;

import java.util.Collections;
import java.util.Map;

public final class EmptyMap {
    public static final Map INSTANCE = Collections.emptyMap();
}
