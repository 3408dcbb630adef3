package stub.server;

/** The stand-in's paths for the mine jobs. */
class MineRoutes {
    MineRoutes(StubServer server) {
    }
}
