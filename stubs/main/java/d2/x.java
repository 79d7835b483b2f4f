// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package d2;

import android.os.Handler;

public final class x {
    public Handler a;
    public l1.z_2 b;
}
