// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package d;

public class j {
    public static int G;
    public final Holder n = new Holder();

    public static final class Holder {
        public Object given;

        public void a(Object value) {
            given = value;
        }
    }
}
