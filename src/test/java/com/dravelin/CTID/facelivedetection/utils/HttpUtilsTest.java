/*
 * Checks that HttpGetThread and HttpPostThread each request a URL on their own thread and hand the
 * reply body to their callback, using a local ApiServer.
 */
package com.dravelin.CTID.facelivedetection.utils;

import apistub.ApiServer;

import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertTrue;

public class HttpUtilsTest {

    /** The worker threads request the URL they are given and hand the reply to their callback. */
    @Test
    public void threadsHandTheReplyToTheirCallback() throws IOException, InterruptedException {
        ApiServer server = new ApiServer(0).start();
        String url = server.baseUrl() + "mrhm/config/checkVersion.json";
        // An array is used because the lambdas can only write to effectively final locals. The
        // join calls make each thread's write visible here before the asserts.
        String[] replies = new String[2];
        Thread get = new HttpGetThread(url, body -> replies[0] = body);
        Thread post = new HttpPostThread(url, "version=1", body -> replies[1] = body);
        get.start();
        post.start();
        get.join();
        post.join();
        server.stop();
        // No version is "版本号有误" (code 2); version 1 is the latest (code 1).
        assertTrue(replies[0], replies[0].startsWith("{\"code\":2,"));
        assertTrue(replies[1], replies[1].startsWith("{\"code\":1,"));
    }
}
