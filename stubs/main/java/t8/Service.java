// Stand-in for a bundled library's service class that is not here.
package t8;

public final class Service {
}
