package stub.server;

/** The stand-in's paths for the course jobs. */
class CourseRoutes {
    CourseRoutes(StubServer server) {
    }
}
