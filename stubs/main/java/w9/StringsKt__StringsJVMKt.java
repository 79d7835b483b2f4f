// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package w9;

public final class StringsKt__StringsJVMKt {
    public static boolean isBlank(CharSequence text) {
        return text.toString().trim().isEmpty();
    }
}
