// Stand-in for a bundled library's service class that is not here.
package x8;

public final class Service {
}
