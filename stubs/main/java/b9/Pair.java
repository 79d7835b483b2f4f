// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package b9;

public final class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
