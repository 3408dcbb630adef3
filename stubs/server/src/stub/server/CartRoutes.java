package stub.server;

/** The stand-in's paths for the cart jobs. */
class CartRoutes {
    CartRoutes(StubServer server) {
    }
}
