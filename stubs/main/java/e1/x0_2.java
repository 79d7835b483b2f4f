// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package e1;

/** A timeline: p tells whether it is empty, g fills a period with this timeline's offset. */
public class x0_2 {
    public boolean empty;
    public long periodOffsetUs;
    public Object uid;

    public boolean p() {
        return empty;
    }

    public void g(Object uid, v0_2 period) {
        this.uid = uid;
        period.e = periodOffsetUs;
    }
}
