// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package l1;

import e1.x0_2;

import x1.e0_2;

public final class d1_2 {
    public x0_2 a;
    public e0_2 b;
    public long d;
    public long s;
}
