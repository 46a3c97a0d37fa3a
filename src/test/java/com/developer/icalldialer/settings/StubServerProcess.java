package com.developer.icalldialer.settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the project's loopback stub server (stubs/server/StubServer.java) in a child JVM for a test
 * class: start() picks a free port and waits (at most 30 s) for its start line; stop() ends it.
 * Flag lines given to start ("key=value") stand in place of the same keys of flags.properties.
 */
public class StubServerProcess {

    private static Process process;
    private static String base;

    public static String start(String... flags) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> command = new ArrayList<>(Arrays.asList(java, "stubs/server/StubServer.java", String.valueOf(port)));
        if (flags.length > 0) {
            List<String> lines = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get("stubs/server/flags.properties"))) {
                for (String flag : flags) {
                    if (line.startsWith(flag.substring(0, flag.indexOf('=') + 1))) {
                        line = flag;
                    }
                }
                lines.add(line);
            }
            File folder = Files.createTempDirectory("stubserver").toFile();
            Files.write(folder.toPath().resolve("flags.properties"), lines);
            command.add(folder.getPath());
        }
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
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
