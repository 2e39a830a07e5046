package com.daldero.photos;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Runs the backend stand-in (stubs/server) in its own JVM on ports 80 and 443 for a test, serving a content
 * folder that the test fills: put("host/path", text) for files, put("data/...", text) for the dynamic calls.
 * The surefire JVM resolves the app's hosts to backend.address (127.0.0.1 unless -Dbackend.address=127.0.0.N is
 * given to Maven) and trusts the stand-in's certificate (see pom.xml).
 */
public final class Backend implements AutoCloseable {

    public final Path content;
    public final Path tokens;
    private final Process process;

    public Backend() throws Exception {
        content = Files.createTempDirectory("content");
        tokens = content.resolve("tokens");
        Files.createDirectories(content.resolve("data"));
        // Relative to the working directory, so tests must run from the module root.
        String stand = new File("target/stand-in").getAbsolutePath();
        // The server's arguments are: the content folder, the keystore and its password, the token
        // file, the HTTP and HTTPS ports, and the address to bind.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                new File("target/classes").getAbsolutePath(), "server.BackendServer", content.toString(),
                stand + "/key.p12", "changeit", tokens.toString(), "80", "443",
                System.getProperty("backend.address", "127.0.0.1")).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        // The first output line must start with "serving". Anything else, or end of stream, means
        // startup failed; the child is stopped and the error holds that line.
        String line = out.readLine();
        if (line == null || !line.startsWith("serving")) {
            process.destroy();
            throw new IllegalStateException("backend stand-in did not start: " + line);
        }
        // Reads the rest of the child's output so a full pipe cannot block it.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    public Backend put(String path, String text) throws Exception {
        return put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    public Backend put(String path, byte[] data) throws Exception {
        // "host/path" maps to content/host/path; parent folders are created as needed.
        Path file = content.resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, data);
        return this;
    }

    public String tokens() throws Exception {
        // Empty until the server writes a token file.
        return Files.exists(tokens) ? new String(Files.readAllBytes(tokens), StandardCharsets.UTF_8) : "";
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        // Waits for exit so the ports are free for the next test's server.
        process.waitFor();
    }
}
