// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package n1;

import d2.x;

public final class l_2 implements Runnable {
    public final x dispatcher;
    public final Object counters;
    public final int kind;
    public boolean ran;

    public l_2(x dispatcher, Object counters, int kind) {
        this.dispatcher = dispatcher;
        this.counters = counters;
        this.kind = kind;
    }

    @Override
    public void run() {
        ran = true;
    }
}
