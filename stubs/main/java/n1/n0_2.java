// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package n1;

import d2.x;

public final class n0_2 {
    public x S0;
}
