// Stand-in for a bundled library's service class that is not here.
package u8;

public final class Service {
}
