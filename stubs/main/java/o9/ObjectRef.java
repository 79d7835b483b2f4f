// Stand-in for a Kotlin standard library piece, under the name the bundled code uses; it hands on to java.util.
package o9;

/** A shared, changeable reference. */
public final class ObjectRef {
    public Object element;
}
