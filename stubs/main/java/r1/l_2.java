// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package r1;

import android.net.Uri;

public final class l_2 {
    public Uri z;
}
