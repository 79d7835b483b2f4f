// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package n9;

public interface Function0 {
    Object invoke();
}
