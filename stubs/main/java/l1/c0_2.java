// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package l1;

import e1.v0_2;

import java.util.ArrayList;
import java.util.List;

public final class c0_2 {
    public int D;
    public int E;
    public boolean F;
    public d1_2 Z;
    public int a0;
    public long b0;
    public final List<b0> o = new ArrayList<>();
    public final v0_2 n = new v0_2();
    public final Events l = new Events();
    public m1.c_2 q;
    /** The arguments of the last H. */
    public Object[] update;

    public void H(d1_2 info, int reason, boolean discontinuity, int discontinuityReason, long startPositionUs,
            int index, boolean seek) {
        update = new Object[]{info, reason, discontinuity, discontinuityReason, startPositionUs, index, seek};
    }

    public static final class Events {
        public int event;
        public Object value;

        public void e(int event, Object value) {
            this.event = event;
            this.value = value;
        }
    }
}
