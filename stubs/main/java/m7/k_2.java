// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package m7;

import m8.MethodResultWrapper;

public final class k_2 {
    public MethodResultWrapper b;
}
