// Replacement for the outside HTTP services this app reaches and that cannot be had here: the radio/podcast
// catalogue API, podcast RSS feeds and radio streams (README, Stand-ins). Serves the files of one folder:
//   GET or HEAD /some/path -> 200 with the file at <folder>/some/path (Content-Type by extension, Last-Modified);
//                             404 when there is no such file; 405 for other methods;
//                             204 with no body when the client's copy is not older than the file, said either by the
//                             If-Modified-Since header (HTTP date) or by the query parameter updateTime (or since),
//                             in epoch milliseconds.
// Command line: java stubs/server/ReplacementServer.java [port] [folder]   (defaults: 8080, the current folder)
// Tests: ReplacementServer s = ReplacementServer.start(0, folder); ... s.port() ...; s.stop();
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public final class ReplacementServer {
    private static final Map<String, String> TYPES = Map.of("json", "application/json", "xml", "application/rss+xml",
            "rss", "application/rss+xml", "mp3", "audio/mpeg", "aac", "audio/aac", "m3u", "audio/x-mpegurl",
            "m3u8", "application/vnd.apple.mpegurl", "pls", "audio/x-scpls");
    private final HttpServer http;
    private final Path root;

    private ReplacementServer(HttpServer http, Path root) {
        this.http = http;
        this.root = root;
    }

    public static ReplacementServer start(int port, Path folder) throws IOException {
        ReplacementServer server = new ReplacementServer(HttpServer.create(new InetSocketAddress(port), 0),
                folder.toAbsolutePath().normalize());
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_BAD_METHOD, -1);
                return;
            }
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                return;
            }
            long modified = Files.getLastModifiedTime(file).toMillis();
            Long since = clientTime(exchange);
            // An up-to-date copy gets 204 No Content here, where HTTP answers a met
            // If-Modified-Since with 304 Not Modified.
            if (since != null && since >= modified) {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NO_CONTENT, -1);
                return;
            }
            String name = file.getFileName().toString();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            exchange.getResponseHeaders().set("Content-Type", TYPES.getOrDefault(extension, "application/octet-stream"));
            exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                    ZonedDateTime.ofInstant(Instant.ofEpochMilli(modified), ZoneOffset.UTC)));
            long length = Files.size(file);
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, method.equals("HEAD") || length == 0 ? -1 : length);
            if (method.equals("GET")) {
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file, body);
                }
            }
        }
    }

    /** The time of the client's copy in epoch ms, or null when the request names none (or names it unreadably). */
    private static Long clientTime(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && (kv[0].equals("updateTime") || kv[0].equals("since"))) {
                    try { return Long.parseLong(kv[1]); } catch (NumberFormatException e) { return null; }
                }
            }
        }
        String header = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (header == null) return null;
        try {
            // HTTP dates have whole seconds: a file changed within the same second counts as not newer
            return ZonedDateTime.parse(header, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() + 999;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : ".");
        ReplacementServer server = start(port, folder);
        System.out.println("Serving " + server.root + " on port " + server.port());
    }
}
