// Stand-in for a bundled library's service class that is not here.
package w8;

public final class Service {
}
