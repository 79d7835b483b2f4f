// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package m1;

import x1.e0_2;

public final class c_2 {
    public final Queue q = new Queue();
    public a_2 time;
    public int event;
    public Object value;

    public a_2 I(e0_2 periodId) {
        return new a_2(periodId);
    }

    public void L(a_2 time, int event, Object value) {
        this.time = time;
        this.event = event;
        this.value = value;
    }

    public static final class Queue {
        public Object e;
    }
}
