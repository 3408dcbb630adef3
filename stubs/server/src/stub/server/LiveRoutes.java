package stub.server;

/** The stand-in's paths for the live jobs. */
class LiveRoutes {
    LiveRoutes(StubServer server) {
    }
}
