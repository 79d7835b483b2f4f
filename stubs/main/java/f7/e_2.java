// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package f7;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    public final List<d_2> v = new ArrayList<>();
    public int y;
    /** How often f ran. */
    public int runs;

    public void f() {
        runs++;
    }
}
