// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package r1;

import m8.c_2;

public final class s_2 {
    public c_2 p;
}
