// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package c9;

public final class MapsKt__MapsJVMKt {
    /** A hash map capacity that holds expectedSize entries without growing. */
    public static int mapCapacity(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1);
    }
}
