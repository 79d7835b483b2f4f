// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package m1;

public final class a_2 {
    public final Object periodId;

    public a_2(Object periodId) {
        this.periodId = periodId;
    }
}
