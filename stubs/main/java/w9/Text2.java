// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package w9;

public final class Text2 {
    /** The first max characters of text. */
    public static String truncate(int max, String text) {
        return text.length() <= max ? text : text.substring(0, max);
    }
}
