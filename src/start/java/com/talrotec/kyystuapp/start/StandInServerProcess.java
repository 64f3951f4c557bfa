/*
 * Starts a separate JVM that runs stubs/server/StandInServer.java as a single-file source program,
 * on a free local port and over its own copy of stubs/server/data. It returns only once the server
 * answers HTTP. The constructor does the whole sequence: pick a port, copy the seed tree, launch
 * with output to server.log, then poll answers until the server is up. stop, or else the shutdown
 * hook, ends the process; baseUrl and dataDir let callers reach the server and its files.
 */
package com.talrotec.kyystuapp.start;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Runs stubs/server/StandInServer.java on a free port of this machine, over a fresh copy of its
 * seed data under target/, for the start program and the tests.
 */
public class StandInServerProcess {

    public final String baseUrl;
    public final Path dataDir;
    private final Process process;

    public StandInServerProcess() throws Exception {
        int port;
        // Port 0 makes the system choose a free port; the socket is closed again before the server
        // binds that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        baseUrl = "http://127.0.0.1:" + port;
        // Naming the directory after the port keeps servers on different ports from sharing data.
        dataDir = Paths.get("target", "server-data-" + port).toAbsolutePath();
        Path seed = Paths.get("stubs", "server", "data");
        // Files.walk visits seed itself first, and each directory before its contents. seed
        // relativizes to an empty path, so the first step creates dataDir itself, which server.log
        // later needs, and every copy finds its parent already made.
        try (Stream<Path> files = Files.walk(seed)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = dataDir.resolve(seed.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The server gets the port and the data directory as its two arguments; stderr is merged
        // into stdout and both go to server.log.
        process = new ProcessBuilder(java, "stubs/server/StandInServer.java", String.valueOf(port), dataDir.toString())
                .redirectErrorStream(true).redirectOutput(new File(dataDir.toFile(), "server.log")).start();
        // Polls every 200 ms for up to 60 seconds, and fails early if the process has already
        // exited.
        long deadline = System.currentTimeMillis() + 60000;
        while (!answers()) {
            if (System.currentTimeMillis() > deadline || !process.isAlive()) {
                throw new IOException("stand-in server did not start; see " + dataDir.resolve("server.log"));
            }
            Thread.sleep(200);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    }

    private boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "/").openConnection();
            c.setConnectTimeout(500);
            // Any HTTP status, 404 included, shows the server is up. getResponseCode gives -1 for
            // a reply that is not valid HTTP, and a refused connection throws.
            return c.getResponseCode() > 0;
        } catch (IOException e) {
            return false;
        }
    }

    public void stop() {
        process.destroy();
    }
}
