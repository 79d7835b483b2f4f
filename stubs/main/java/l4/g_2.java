// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package l4;

import android.graphics.Bitmap;

public final class g_2 {
    public final Sink b = new Sink();

    public static final class Sink {
        public Bitmap bitmap;

        public void c(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
