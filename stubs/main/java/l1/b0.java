// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package l1;

import e1.x0_2;

public final class b0 {
    public x0_2 b;
}
