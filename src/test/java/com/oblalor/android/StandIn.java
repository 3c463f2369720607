/*
 * Starts a BackendServer on port 0 so the system picks a free port. It stores the server's base
 * URL in GJApplication.backendBase and calls configureServers so the running app sends its
 * requests there. The caller must stop the returned server.
 */
package com.oblalor.android;

import com.oblalor.stub.server.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * Test support: starts the backend stand-in on a free loopback port and points the running app at
 * it, as the backend= key of agency.txt does at start-up.
 */
public final class StandIn {

    private StandIn() {
    }

    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start(0);
        GJApplication.backendBase = server.baseUrl();
        ((GJApplication) RuntimeEnvironment.getApplication()).configureServers();
        return server;
    }
}
