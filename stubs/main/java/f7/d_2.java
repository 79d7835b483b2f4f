// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package f7;

public final class d_2 {
}
