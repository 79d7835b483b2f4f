// Stand-in for a bundled library's service class that is not here.
package y8;

public final class Service {
}
