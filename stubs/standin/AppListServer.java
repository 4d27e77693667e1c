package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app-list server, written for this build: serves one JSON file's bytes for any
 * path on 127.0.0.1 at a free port. The caller reads getAddress().getPort() and stops the server.
 */
public class AppListServer {
    public static HttpServer start(File json) throws IOException {
        byte[] body = Files.readAllBytes(json.toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
