/*
 * A stand-in for the site's server, which can't be had: serves a site folder over HTTP on this
 * machine. A request's path is a file of the folder (the hello reply at tordelor/hello.json, the
 * pages, the other API replies such as tordelor/locatesite.json or tordelor/outbound.json): the
 * file when the folder has it (a folder gives its index.html), 404 otherwise. The login token calls
 * (tordelor/logintoken.json, tordelor/logouttoken.json) are answered with a token made from the
 * request's parameters. Run it with: java -cp target/classes siteserver.SiteServer FOLDER PORT
 */
package siteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SiteServer {
    private static HttpServer server;

    private SiteServer() {}

    public static void main(String[] args) throws IOException {
        String folder = args.length > 0 ? args[0] : "sites/example";
        String url = start(folder, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + Paths.get(folder).toAbsolutePath() + " at " + url);
    }

    /** Starts serving the folder on the port (0: any free one); returns the site's URL. */
    public static synchronized String start(String folder, int port) throws IOException {
        stop();
        Path root = Paths.get(folder).toAbsolutePath().normalize();
        if (!Files.isDirectory(root)) throw new IOException("No site folder: " + root);
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, root);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange, Path root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parameters(exchange);
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort()) + "/";
        if (path.equals("/tordelor/logintoken.json")) {
            send(exchange, 200, "application/json", loginReply(params, base));
            return;
        }
        if (path.equals("/tordelor/logouttoken.json")) {
            send(exchange, 200, "application/json", "{\"command\":\"logouttoken\",\"response\":{\"logout\":"
                    + params.containsKey("token") + "}}");
            return;
        }
        Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
        if (Files.isDirectory(file)) file = file.resolve("index.html");
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found: " + path);
            return;
        }
        send(exchange, 200, contentType(file.getFileName().toString()), Files.readAllBytes(file));
    }

    /**
     * A login succeeds with a login code, a user or a token; the token is a digest of the request's
     * parameters and comes back in the next login and logout calls' URLs.
     */
    private static String loginReply(Map<String, String> params, String base) {
        boolean login = params.containsKey("_kgologin_code") || params.containsKey("user") || params.containsKey("token");
        String token = digest(params.toString());
        String user = params.containsKey("user") ? params.get("user") : "user-" + token.substring(0, 8);
        StringBuilder response = new StringBuilder("{\"login\":" + login);
        if (login) {
            response.append(",\"userId\":").append(quote(user))
                    .append(",\"loginTokenAPI\":").append(quote(encode(base + "tordelor/logintoken.json?token=" + token)))
                    .append(",\"logoutTokenAPI\":").append(quote(encode(base + "tordelor/logouttoken.json?token=" + token)));
        }
        if (params.containsKey("_kgologin_authority")) response.append(",\"authority\":").append(quote(params.get("_kgologin_authority")));
        if (params.containsKey("appLockTimeout")) response.append(",\"appLockTimeout\":").append(Long.parseLong(params.get("appLockTimeout")));
        if (params.containsKey("returnURL")) response.append(",\"returnURL\":").append(quote(encode(params.get("returnURL"))));
        return "{\"command\":\"logintoken\",\"response\":" + response + "}}";
    }

    /** The query's parameters, and a form body's. */
    private static Map<String, String> parameters(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int equals = part.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? part : part.substring(0, equals), StandardCharsets.UTF_8);
            params.put(key, equals < 0 ? "" : URLDecoder.decode(part.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') quoted.append('\\').append(c);
            else if (c < 0x20) quoted.append(String.format("\\u%04x", (int) c));
            else quoted.append(c);
        }
        return quoted.append('"').toString();
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".css")) return "text/css; charset=utf-8";
        if (name.endsWith(".js")) return "application/javascript; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
