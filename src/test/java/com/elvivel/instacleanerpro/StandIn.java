package com.elvivel.instacleanerpro;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API stand-in once per Robolectric sandbox, before InstaService is first used, and
 * points the app at it; each test gets the sample data afresh.
 */
public class StandIn {
    private static ApiServer server;

    public static ApiServer server() throws IOException {
        if (server == null) {
            // Port 0 takes any free loopback port, and baseUrl reports the one chosen.
            server = new ApiServer(0, "stubs/host/sample-data.json");
            System.setProperty("instapi.base_url", server.baseUrl());
        }
        server.load();
        return server;
    }

    /** Runs the main looper until the replies that done waits for have come. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds, each a 30 ms real sleep for work on other threads plus 100 ms of
        // looper time for the callbacks they posted.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
