/*
 * Stand-in for the app's backend server (the real one can't be had): a small working replacement,
 * used by tests and local runs only. Not the product's server code.
 */
package net.torlalin.workometer_blue.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's backend: the REST API under "/app/v2/" (and under "/campus/app/v2/",
 * the base the SURFconext flag switches to), the sign-in pages the app's WebViews open, the
 * floor-map and photo images, and plain pages for the other web addresses the app names. It
 * listens on 127.0.0.1 only and keeps its state in memory, seeded from stubserver/seed.json.
 * <p>
 * Point the app at it with the JVM system property {@code workometer.server}, e.g.
 * {@code -Dworkometer.server=http://127.0.0.1:8080} (read by Preferences).
 * <p>
 * In a test: {@code String url = StubServer.start(0);} ... {@code StubServer.stop();}
 * On its own: {@code java -cp <test-classes>:<gson.jar> net.torlalin.workometer_blue.stubserver.StubServer 8080}
 */
public final class StubServer {
    /** The JVM system property the app's Preferences reads. */
    public static final String PROPERTY = "workometer.server";

    private static final String API = "/app/v2";
    private static final String CAMPUS = "/campus";
    // Nulls are written: the app tells "finish":null, "active_session":null etc. from a missing key.
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static Routes routes;
    private static byte[] png;

    private StubServer() {
    }

    /**
     * Starts the server on 127.0.0.1 ({@code port} 0 picks a free one) with freshly seeded state
     * and returns its address, e.g. "http://127.0.0.1:41234". A running server is stopped first.
     */
    public static synchronized String start(int port) throws IOException {
        stop();
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", StubServer::handle);
        server.start();
        return url();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** Throws away all changes: the state is seeded again from the data file. */
    public static synchronized void reset() {
        if (png == null) {
            try {
                png = resource("/stubserver/floor-map.png");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        store = Store.load();
        routes = new Routes(store, png);
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for the {@link #PROPERTY} property. */
    public static synchronized String url() {
        return server == null ? null : "http://127.0.0.1:" + port();
    }

    /** Starts the server alone: {@code StubServer [port]} (default 8080), until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String url = start(port);
        System.out.println("Stand-in backend listening on " + url + " (run the app with -D" + PROPERTY + "=" + url + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] requestBody = readAll(exchange.getRequestBody());
            String path = decode(exchange.getRequestURI().getRawPath(), false);
            String host = "http://" + (exchange.getRequestHeaders().getFirst("Host") != null
                    ? exchange.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port());
            String prefix = "";
            String rest = path;
            if (rest.startsWith(CAMPUS + "/")) {
                prefix = CAMPUS;
                rest = rest.substring(CAMPUS.length());
            }
            if (rest.equals(API) || rest.startsWith(API + "/")) {
                api(exchange, rest.substring(API.length()), requestBody, host, host + prefix + API + "/");
            } else if (rest.equals("/sso") || rest.startsWith("/sso/")) {
                signIn(exchange, requestBody);
            } else if (path.startsWith("/images/")) {
                image(exchange, path.substring("/images/".length()));
            } else {
                page(exchange, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, Routes.error(500, "Stand-in server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private static void api(HttpExchange exchange, String path, byte[] requestBody, String host, String apiBase) throws IOException {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) segments.add(s);
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                // Only %XX escapes are decoded: the old client sends text raw, and a "+" in a
                // time offset must stay a "+".
                if (eq < 0) query.put(decode(pair, false), "");
                else query.put(decode(pair.substring(0, eq), false), decode(pair.substring(eq + 1), false));
            }
        }
        JsonObject body = new JsonObject();
        String text = new String(requestBody, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            try {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, Routes.error(400, "Body is not JSON"));
                return;
            }
        }
        String token = exchange.getRequestHeaders().getFirst("X-Api-Token");
        Routes.Request request = new Routes.Request(exchange.getRequestMethod().toUpperCase(), segments, query, body);
        Routes.Reply reply;
        synchronized (StubServer.class) {
            reply = routes.dispatch(request, token == null || token.isEmpty() ? null : token, host, apiBase);
        }
        send(exchange, reply);
    }

    private static void send(HttpExchange exchange, Routes.Reply reply) throws IOException {
        byte[] bytes = reply.bytes != null ? reply.bytes : GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
        send(exchange, reply.status, reply.type, bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- sign-in pages

    /**
     * The SSO page (Preferences.getSsoLoginUri, "/sso/#/login_sso_mobile?...") and the SURFconext
     * page ("/campus/sso/mobile_app"): GET shows a plain form, POST checks the pair and redirects
     * to torlalin://t_&lt;new token&gt;, or to torlalin://t_invalid on a wrong pair, which the
     * app's WebViewClient catches.
     */
    private static void signIn(HttpExchange exchange, byte[] requestBody) throws IOException {
        if (exchange.getRequestMethod().equalsIgnoreCase("POST")) {
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : new String(requestBody, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(decode(pair.substring(0, eq), true), decode(pair.substring(eq + 1), true));
            }
            String target;
            synchronized (StubServer.class) {
                JsonObject user = store.checkPassword(form.get("username"), form.get("password"));
                target = "torlalin://t_" + (user == null ? "invalid" : store.issueToken(Store.id(user)));
            }
            exchange.getResponseHeaders().set("Location", target);
            send(exchange, 302, "text/html; charset=utf-8",
                    ("<html><body><a href=\"" + target + "\">Continue</a></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String action = exchange.getRequestURI().getRawPath();
        String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Sign in (stand-in)</title></head><body>"
                + "<h1>Sign in</h1><p>Stand-in sign-in page of the local test server.</p>"
                + "<form method=\"post\" action=\"" + action + "\">"
                + "<p><label>Username <input name=\"username\" id=\"username\" autocomplete=\"username\"></label></p>"
                + "<p><label>Password <input name=\"password\" id=\"password\" type=\"password\"></label></p>"
                + "<p><button type=\"submit\" id=\"submit\">Sign in</button></p>"
                + "</form></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- images and pages

    /**
     * Photos, icons and default profile pictures are the placeholder PNG;
     * "users/{id}/profile-{n}.ext" is a picture uploaded through PUT account/.
     */
    private static void image(HttpExchange exchange, String name) throws IOException {
        if (name.startsWith("users/")) {
            String[] parts = name.split("/");
            byte[] bytes = null;
            String type = null;
            synchronized (StubServer.class) {
                try {
                    int userId = Integer.parseInt(parts[1]);
                    bytes = store.profileImages.get(userId);
                    type = store.profileImageTypes.get(userId);
                } catch (RuntimeException e) {
                    // not a user id: falls through to 404
                }
            }
            if (bytes == null) {
                send(exchange, Routes.error(404, "No such image"));
            } else {
                send(exchange, 200, type.equals(".png") ? "image/png" : "image/jpeg", bytes);
            }
            return;
        }
        send(exchange, 200, "image/png", png);
    }

    /** The website, forgotten-password, sign-up and help addresses: a plain page each. */
    private static void page(HttpExchange exchange, String path) throws IOException {
        String html = "<!DOCTYPE html><html><head><title>Stand-in</title></head><body>"
                + "<p>Stand-in page of the local test server for " + path.replace("<", "&lt;") + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- helpers

    /** Decodes %XX escapes as UTF-8; {@code plusIsSpace} only for HTML form bodies. */
    private static String decode(String s, boolean plusIsSpace) {
        if (plusIsSpace) return URLDecoder.decode(s, StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            if (s.charAt(i) == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                int end = s.offsetByCodePoints(i, 1);
                byte[] b = s.substring(i, end).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i = end;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("missing resource " + name);
            return in.readAllBytes();
        }
    }
}
