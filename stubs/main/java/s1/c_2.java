// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package s1;

import android.net.Uri;

public final class c_2 {
    public boolean v;
    public Boolean flag;
    public Uri uri;

    public void c(boolean flag) {
        this.flag = flag;
    }

    public void d(Uri uri) {
        this.uri = uri;
    }
}
