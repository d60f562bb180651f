/*
 * Stand-in backend (stubs/server): one small HTTP server on 127.0.0.1 that serves the REST and SOAP
 * endpoints the app calls, with state kept in memory and answers computed from the requests.
 * Each part registers its routes in its own *Routes class, listed in PARTS.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** The port named by the app's settings for this machine (src/main/assets/local_settings.json). */
    public static final int PORT = 8787;

    /** A route answers one request. */
    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    /** One request as the routes see it. */
    public static class Call {
        public final String method, path, query, body;
        /** The body as sent (uploads of binary files). */
        public final byte[] bytes;
        public final Map<String, String> headers = new HashMap<>();

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            query = ex.getRequestURI().getRawQuery();
            bytes = ex.getRequestBody().readAllBytes();
            body = new String(bytes, StandardCharsets.UTF_8);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** A form or query parameter, from the body first, then the query string. */
        public String param(String name) {
            String v = form(body).get(name);
            return v != null ? v : form(query).get(name);
        }
    }

    /** An answer: status, content type and body. */
    public static class Reply {
        public final int status;
        public final String type, body;
        /** A binary body (e.g. an image); when set it is sent instead of body. */
        public byte[] raw;

        public Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply binary(String type, byte[] data) {
            Reply r = new Reply(200, type, null);
            r.raw = data;
            return r;
        }

        public static Reply json(String body) {
            return new Reply(200, "application/json", body);
        }

        public static Reply xml(String body) {
            return new Reply(200, "text/xml; charset=utf-8", body);
        }

        public static Reply status(int status, String body) {
            return new Reply(status, "application/json", body);
        }
    }

    /** Each part's routes; a part adds its class here. */
    static final String[] PARTS = {

            "CoreRoutes",

            "UiRoutes",

            "HeadUnitRoutes",

            "MapsRoutes",

            "MyCarRoutes",

            "JourneyRoutes",

            "TelepassRoutes",

            "EcoDriveRoutes",

            "GSkillRoutes",

            "GapFillerRoutes",

            "CommonRoutes",
    };

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Registers a route for a path (exact, or a prefix when it ends with '*'). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public StubServer start(int port) throws IOException {
        for (String part : PARTS) {
            try {
                Class.forName("stubserver." + part).getMethod("register", StubServer.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IOException("cannot register " + part, e);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private Route find(String path) {
        Route r = routes.get(path);
        if (r != null) {
            return r;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call(ex);
            Route r = find(call.path);
            reply = r == null ? Reply.status(404, "{\"error\":\"no route " + call.path + "\"}") : r.handle(call);
        } catch (Exception e) {
            reply = Reply.status(500, "{\"error\":\"" + e + "\"}");
        }
        byte[] out = reply.raw != null ? reply.raw
                : reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toString(StandardCharsets.UTF_8);
    }

    /** Parses "a=1&b=2" (form bodies and query strings). */
    public static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty() || s.trim().startsWith("{") || s.trim().startsWith("<")) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new StubServer().start(port);
        System.out.println("stub server on 127.0.0.1:" + port);
    }
}
