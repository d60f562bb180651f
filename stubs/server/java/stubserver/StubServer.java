/*
 * Stand-in backend (stubs/server): one small HTTP server on 127.0.0.1 that serves the REST and SOAP
 * endpoints the app calls, with state kept in memory and answers computed from the requests.
 * Each part registers its routes in its own *Routes class, listed in PARTS.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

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
        /** Where a redirect (3xx) sends the client. */
        public String location;

        public Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** A picture the stand-in drew, as a PNG. */
        public static Reply png(BufferedImage image) {
            return binary("image/png", StubServer.png(image));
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
    /** The port the app calls; it hands each request on to the server (see {@link #relay}). */
    private ServerSocket front;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();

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
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress("127.0.0.1", port));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        Thread accept = new Thread(this::accept, "stub-server-front");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() {
        close(front);
        server.stop(0);
        connections.forEach(StubServer::close);
    }

    private interface Pipe {
        void run() throws IOException;
    }

    /** Each connection to the port is joined to one of the server's; both close together. */
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                Socket back = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
                connections.add(client);
                connections.add(back);
                pipe(() -> relay(client.getInputStream(), back.getOutputStream()), client, back);
                pipe(() -> back.getInputStream().transferTo(client.getOutputStream()), client, back);
            } catch (IOException e) {
                // the port was closed by stop()
            }
        }
    }

    private void pipe(Pipe pipe, Socket a, Socket b) {
        Thread t = new Thread(() -> {
            try {
                pipe.run();
            } catch (IOException e) {
                // the other side has closed
            } finally {
                close(a);
                close(b);
                connections.remove(a);
                connections.remove(b);
            }
        }, "stub-server-relay");
        t.setDaemon(true);
        t.start();
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * Copies the requests as sent, but the JDK server answers 400 to a request target that
     * java.net.URI refuses, while clients send some of those characters raw (a '|' in a query, as
     * the EcoDrive token "$SSO$|fiatId|token" in the registration page's address): they go on
     * percent-encoded, as the routes read the query decoded. After a chunked body the rest of the
     * connection passes unchanged.
     */
    private static void relay(InputStream socketIn, OutputStream socketOut) throws IOException {
        InputStream in = new BufferedInputStream(socketIn);
        OutputStream out = new BufferedOutputStream(socketOut);
        for (String line; (line = line(in)) != null; ) {
            StringBuilder head = new StringBuilder();
            for (char ch : line.toCharArray()) {
                head.append(ch > 0x7e || "\"<>\\^`{|}".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
            }
            long length = 0;
            boolean chunked = false;
            do {
                line = line(in);
                if (line == null) {
                    throw new EOFException();
                }
                String header = line.toLowerCase(Locale.ROOT);
                length = header.startsWith("content-length:") ? Long.parseLong(header.substring(15).trim()) : length;
                chunked |= header.startsWith("transfer-encoding:") && header.contains("chunked");
                head.append("\r\n").append(line);
            } while (!line.isEmpty());
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush(); // the head alone, for a client waiting for "100 Continue"
            if (chunked) {
                in.transferTo(socketOut);
            }
            byte[] buffer = new byte[8192];
            for (int r; length > 0; length -= r) {
                r = in.read(buffer, 0, (int) Math.min(buffer.length, length));
                if (r < 0) {
                    throw new EOFException();
                }
                out.write(buffer, 0, r);
            }
            out.flush();
        }
    }

    /** A line of the request's head without its end, or null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            b.write(c);
        }
        if (c < 0 && b.size() == 0) {
            return null;
        }
        String line = b.toString(StandardCharsets.ISO_8859_1);
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    /** The PNG bytes of a picture the stand-in drew. */
    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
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
        if (reply.location != null) {
            ex.getResponseHeaders().set("Location", reply.location);
        }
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
