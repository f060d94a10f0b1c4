/*
 * Starts one shared ApiServer lazily per class loader and publishes its base URL in system
 * properties, so code reading solrator.api.url and moxie.notify.url reaches it.
 */
package com.solrator.solrator;

import apistub.ApiServer;

import java.io.IOException;

/** Starts the API stand-in once per class loader and points ApiManager and the Moxie stand-in at it. */
public final class TestServer {
    private static ApiServer server;

    private TestServer() {
    }

    public static synchronized ApiServer get() {
        if (server == null) {
            try {
                server = new ApiServer(0).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The properties are set before the first return, so get() must run before anything
            // reads them.
            System.setProperty("solrator.api.url", server.baseUrl());
            System.setProperty("moxie.notify.url", server.baseUrl() + "moxie/notify.json");
        }
        return server;
    }
}
