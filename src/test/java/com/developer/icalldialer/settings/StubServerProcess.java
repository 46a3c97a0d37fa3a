package com.developer.icalldialer.settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Runs the project's loopback stub server (stubs/server/StubServer.java) in a child JVM for a test
 * class: start() picks a free port and waits (at most 30 s) for its start line; stop() ends it.
 */
public class StubServerProcess {

    private static Process process;
    private static String base;

    public static String start() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(port))
                .redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        long end = System.currentTimeMillis() + 30000;
        String line;
        while ((line = reader.readLine()) != null && !line.startsWith("StubServer on")) {
            if (System.currentTimeMillis() > end) {
                break;
            }
        }
        if (line == null || !line.startsWith("StubServer on")) {
            stop();
            throw new IllegalStateException("stub server did not start");
        }
        // Keep draining its request log so the child never blocks on a full pipe.
        Thread drain = new Thread(() -> {
            try {
                while (reader.readLine() != null) {
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        base = "http://127.0.0.1:" + port + "/";
        return base;
    }

    public static void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor(10, TimeUnit.SECONDS);
            process = null;
        }
    }
}
