// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package d;

public final class z_2 {
}
