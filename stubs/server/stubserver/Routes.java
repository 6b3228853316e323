/*
 * The calls the stub server (StubServer, a stand-in for the app's servers) answers: one route per
 * host and path the app calls, each doing its work on the server's in-memory data.
 */
package stubserver;

final class Routes {

    private Routes() {
    }

    static void register(StubServer server) {
    }
}
