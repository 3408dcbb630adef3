package stub.server;

/** The stand-in's paths for the exam jobs. */
class ExamRoutes {
    ExamRoutes(StubServer server) {
    }
}
