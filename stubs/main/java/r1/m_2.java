// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package r1;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class m_2 {
    public final Sources o = new Sources();

    public static final class Sources {
        public final Map<Uri, Object> q = new HashMap<>();
    }
}
