/*
 * Stand-in for the app's servers (news-api.example, portal.example, cms.example, ...), which can't
 * be had here. One small HTTP server on this machine that the app reaches through the JVM's proxy
 * settings (http.proxyHost / http.proxyPort, https.proxyHost / https.proxyPort): it answers by host and path only what the app calls,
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
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {

    /** One call of the app: its query and form parameters, and the server's data. */
    public interface Route {
        Object answer(Map<String, String> params, StubServer server) throws IOException;
    }

    private static StubServer running;

    private static final char[] PASSWORD = "stubpass".toCharArray();
    private final SSLContext tls = tls();
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket proxy;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    final JsonObject data;
    private final byte[] image;
    /** Files uploaded, by the path they are served at. */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = StubServer.class.getResourceAsStream("image.png")) {
            image = in.readAllBytes();
        }
        Routes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptProxied, "stub-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * The app reaches the server as its HTTP proxy: a plain request goes on to the HTTP server, and
     * an https one (CONNECT host:443) to the HTTPS server, whose certificate (stub.p12) names the
     * https hosts the app calls.
     */
    private void acceptProxied() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                Thread connection = new Thread(() -> forward(client), "stub-proxy-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void forward(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String first = readLine(in);
            Socket server;
            if (first.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) {
                    // the CONNECT request's headers
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                server = new Socket("127.0.0.1", https.getAddress().getPort());
            } else {
                server = new Socket("127.0.0.1", http.getAddress().getPort());
                server.getOutputStream().write((escapeRaw(first) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            try (Socket s = server) {
                Thread back = new Thread(() -> copy(s, c), "stub-proxy-back");
                back.setDaemon(true);
                back.start();
                copy(c, s);
                back.join();
            }
        } catch (IOException | InterruptedException e) {
            // the connection ended
        }
    }

    /**
     * A client may send a URL's spaces and non-ASCII text (as UTF-8 bytes) unescaped, where
     * Android's client escapes them: they are %-escaped for the HTTP server.
     */
    private static String escapeRaw(String requestLine) {
        int uriStart = requestLine.indexOf(' ') + 1;
        int uriEnd = requestLine.lastIndexOf(' ');
        if (uriStart <= 0 || uriEnd < uriStart) {
            return requestLine;
        }
        StringBuilder escaped = new StringBuilder(requestLine.substring(0, uriStart));
        for (char c : requestLine.substring(uriStart, uriEnd).toCharArray()) {
            escaped.append(c < 0x80 && c != ' ' ? String.valueOf(c) : String.format("%%%02X", (int) c));
        }
        return escaped.append(requestLine.substring(uriEnd)).toString();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // one side closed
        }
    }

    private static SSLContext tls() {
        try (InputStream in = StubServer.class.getResourceAsStream("stub.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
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
            HttpsURLConnection.setDefaultSSLSocketFactory(running.tls.getSocketFactory());
        }
        return running;
    }

    public int port() {
        return proxy.getLocalPort();
    }

    /**
     * Answers calls to this path on every host (host "*") or on the one host named; a path ending
     * in "/*" answers every path in that folder.
     */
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
        if (route == null) {
            route = routes.get(host + path.substring(0, path.lastIndexOf('/') + 1) + "*");
        }
        try {
            if (route == null && uploads.containsKey(path)) {
                send(exchange, 200, "image/jpeg", uploads.get(path));
                return;
            }
            if (route == null && isImage(path)) {
                send(exchange, 200, "image/png", image);
                return;
            }
            if (route == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            params.put("_path", path);
            parse(uri.getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            } else {
                params.put("_body", new String(body, StandardCharsets.UTF_8));
            }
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

    /**
     * A multipart form's parts: text parts as parameters, a file part as "_file" (its bytes as
     * ISO-8859-1 text) under the part's name in "_file_name".
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                into.put("_file_name", name);
                into.put("_file", content);
            } else {
                into.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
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
        // one request a connection: the proxy in front reads each connection's request line
        exchange.getResponseHeaders().set("Connection", "close");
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
