/*
 * Stand-in for the app's servers (news-api.example, portal.example, cms.example, ...), which can't
 * be had here. One small HTTP server on this machine that the app reaches through the JVM's proxy
 * settings (http.proxyHost / http.proxyPort): it answers by host and path only what the app calls,
 * keeps its data in memory (loaded from data.json beside this file) and does the real work on it.
 * Unknown calls get 404.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    /** One call of the app: its query and form parameters, and the server's data. */
    public interface Route {
        Object answer(Map<String, String> params, StubServer server) throws IOException;
    }

    private static StubServer running;

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    final JsonObject data;
    private final byte[] image;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = StubServer.class.getResourceAsStream("image.png")) {
            image = in.readAllBytes();
        }
        Routes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts the server once for this JVM and points the app's HTTP calls at it through the proxy
     * settings; later calls find it running.
     */
    public static synchronized StubServer startForApp() throws IOException {
        if (running == null) {
            running = new StubServer(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(running.port()));
        }
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Answers calls to this path on every host (host "*") or on the one host named. */
    void route(String host, String path, Route route) {
        routes.put(host + path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        String path = uri.getPath();
        Route route = routes.get(host + path);
        if (route == null) {
            route = routes.get("*" + path);
        }
        try {
            if (route == null && isImage(path)) {
                send(exchange, 200, "image/png", image);
                return;
            }
            if (route == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parse(uri.getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Object answer;
            synchronized (this) {
                answer = route.answer(params, this);
            }
            if (answer instanceof Page) {
                send(exchange, 200, "text/html; charset=utf-8", ((Page) answer).html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean isImage(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif");
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- helpers for the routes ----

    /** A list of the data file, by its name. */
    JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The app's usual answer: {status_code, message, data}. */
    static JsonObject reply(int status, String message, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status_code", status);
        reply.addProperty("message", message);
        if (payload != null) {
            reply.add("data", payload);
        }
        return reply;
    }

    static JsonObject ok(JsonElement payload) {
        return reply(200, "ok", payload);
    }

    /** An HTML page served as it is. */
    static final class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server on 127.0.0.1:" + server.port());
    }
}
