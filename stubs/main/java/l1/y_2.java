// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package l1;

import e1.g1_2;

public final class y_2 {
    public final g1_2 event;

    public y_2(g1_2 event) {
        this.event = event;
    }
}
