/*
 * Runs a JDK HTTP server for tests that answers any path from maps the tests fill in, which can
 * change while the server runs; this is why they are concurrent collections. serve registers a
 * body and a type, url builds the address on the bound port, and close stops the server; waitFor
 * is a separate helper that pumps the main looper until a condition holds.
 */
package com.drasavik.videosaver.freedownloaderapp;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A local HTTP server on 127.0.0.1 for tests: serves fixed bodies by path; HEAD answers the length. */
public class TestServer implements AutoCloseable {
    public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    public final Map<String, String> types = new ConcurrentHashMap<>();
    /** Paths whose HEAD answer carries no Content-Length. */
    public final Set<String> unsized = ConcurrentHashMap.newKeySet();
    /** The paths asked for, in order. */
    public final List<String> asked = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path is recorded before the lookup, so requests that end in 404 are listed too.
            asked.add(exchange.getRequestURI().getPath());
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // A length of -1 sends no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", types.getOrDefault(exchange.getRequestURI().getPath(), "application/octet-stream"));
                boolean head = "HEAD".equals(exchange.getRequestMethod());
                if (!unsized.contains(exchange.getRequestURI().getPath())) {
                    // Set by hand because the HEAD reply below passes -1 and so gets no length
                    // from sendResponseHeaders.
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                }
                exchange.sendResponseHeaders(200, head ? -1 : body.length);
                if (!head) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public TestServer serve(String path, String type, String body) {
        return serve(path, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Serving a path again replaces its body and type; returning this lets calls chain.
     */
    public TestServer serve(String path, String type, byte[] body) {
        bodies.put(path, body);
        types.put(path, type);
        return this;
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, letting background threads work; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs the main-looper tasks that background threads have posted, then
            // sleeps 20 ms so those threads can go on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
