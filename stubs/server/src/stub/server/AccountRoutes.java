package stub.server;

/** The stand-in's paths for the account jobs. */
class AccountRoutes {
    AccountRoutes(StubServer server) {
    }
}
