package stub.server;

/** The stand-in's paths for the study jobs. */
class StudyRoutes {
    StudyRoutes(StubServer server) {
    }
}
