package com.zx.android.test;

import java.io.IOException;

import stub.server.StubServer;

/** Starts the backend stand-in once for all tests of this JVM. */
public final class Backend {
    private static StubServer server;

    public static synchronized StubServer start() throws IOException {
        if (server == null) server = new StubServer().start();
        return server;
    }
}
