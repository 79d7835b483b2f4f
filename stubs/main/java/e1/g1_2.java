// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package e1;

public final class g1_2 {
}
