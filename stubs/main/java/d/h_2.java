// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package d;

public final class h_2 {
    public final z_2 request;
    public final j activity;

    public h_2(z_2 request, j activity) {
        this.request = request;
        this.activity = activity;
    }
}
