/*
 * Stand-in for the content API server, on 127.0.0.1: it serves the feed file handed to it at any
 * path ending in /cricket/content (any color_mode), every "{{server}}" in it replaced by its own
 * URL, and the files beside the feed by name. put() serves a body at a path, such as the values
 * of the stand-in Remote Config server.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ContentServer implements Closeable {
    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();

    public ContentServer(File feed) throws IOException {
        File folder = feed.getAbsoluteFile().getParentFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = bodies.get(path);
            if (body == null && path.endsWith("/cricket/content") && feed.isFile()) {
                body = Files.readString(feed.toPath()).replace("{{server}}", url()).getBytes(StandardCharsets.UTF_8);
            } else if (body == null) {
                File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
                body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void put(String path, String body) {
        bodies.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
