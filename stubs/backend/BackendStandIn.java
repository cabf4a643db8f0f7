/*
 * Stand-in for the app's backend (the KOP gateway, passport, place search, CMS, webx, pay, update and
 * report upload servers): a host this machine lacks, a server that commands other machines. It is not
 * rebuilt: this plain HTTP server on this machine answers the APIs that the jobs call, from what the
 * requests carry and from its own state (BackendState), so that the program's own code runs. It listens
 * where the settings of res/values/backend.xml point the app (bh_backend_host, bh_backend_port); the
 * start (README) starts it before the program.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BackendStandIn {

    /** Answers one KOP API: the data of a success, or a {@link Failure}. */
    public interface Api {
        JsonElement answer(Call call) throws Failure;
    }

    /** A KOP request as the app's request builders write it: URL parameters and the JSON body, decoded. */
    public static final class Call {
        public final String api;
        public final Map<String, String> query;
        public final Map<String, String> body;
        public final BackendState state;

        Call(String api, Map<String, String> query, Map<String, String> body, BackendState state) {
            this.api = api;
            this.query = query;
            this.body = body;
            this.state = state;
        }

        /** A parameter of the body, else of the URL, else null. */
        public String param(String name) {
            String value = body.get(name);
            return value != null ? value : query.get(name);
        }

        /** The signed-in user the call comes from (BackendState.userOfRequest), or a failure with the "not signed in" code. */
        public BackendState.User user() throws Failure {
            BackendState.User user = state.userOfRequest(query.get("token"));
            if (user == null) {
                throw new Failure(BackendState.CODE_NOT_SIGNED_IN, "not signed in");
            }
            return user;
        }
    }

    /** An answer with an error code and message. */
    public static final class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Map<String, Api> APIS = new HashMap<>();
    private static final Map<String, HttpHandler> PATHS = new LinkedHashMap<>();
    private static HttpServer server;
    private static String root;
    private static final BackendState STATE = new BackendState();

    private BackendStandIn() {
    }

    /** Adds the KOP API {@code name} (as a request's {@code api} parameter names it). */
    public static void api(String name, Api api) {
        APIS.put(name, api);
    }

    /** Adds a handler for the requests under {@code path} that are not KOP calls (passport, place search, webx). */
    public static void path(String path, HttpHandler handler) {
        PATHS.put(path, handler);
    }

    public static BackendState state() {
        return STATE;
    }

    /** Starts the server on host:port once per process; a second call finds it running. */
    public static synchronized void start(String host, int port) throws IOException {
        if (server != null) {
            return;
        }
        Apis.registerAll();
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/gateway", BackendStandIn::kop);
        for (Map.Entry<String, HttpHandler> entry : PATHS.entrySet()) {
            server.createContext(entry.getKey(), entry.getValue());
        }
        server.start();
        root = "http://" + host + ":" + port;
    }

    /** Where the stand-in listens, e.g. {@code http://localhost:PORT}; the app's H5 pages are under /h5. */
    static String root() {
        return root;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void kop(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, String> body = parseBody(read(exchange.getRequestBody()));
        String name = query.get("api");
        JsonObject envelope = new JsonObject();
        Api api = name == null ? null : APIS.get(name);
        if (api == null) {
            envelope.addProperty("code", 404);
            envelope.addProperty("msg", "unknown api " + name);
        } else {
            try {
                JsonElement data;
                synchronized (STATE) {
                    data = api.answer(new Call(name, query, body, STATE));
                }
                envelope.addProperty("code", 200);
                envelope.addProperty("msg", "ok");
                if (data != null) {
                    envelope.add("data", data);
                }
            } catch (Failure failure) {
                envelope.addProperty("code", failure.code);
                envelope.addProperty("msg", failure.getMessage());
            }
        }
        respond(exchange, envelope.toString());
    }

    public static void respond(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Form or query parameters, decoded. */
    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    /** The builders' JSON body: each value URL-encoded as a string. */
    private static Map<String, String> parseBody(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || !raw.trim().startsWith("{")) {
            return raw == null ? map : parseQuery(raw.trim());
        }
        JsonObject object = JsonParser.parseString(raw).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            map.put(entry.getKey(), value.isJsonPrimitive() ? decode(value.getAsString()) : value.toString());
        }
        return map;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
