// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package b5;

public final class h_2 {
}
