/*
 * Stand-in for the firm's backend, which can't be had: a plain HTTP server on loopback that keeps
 * what the app sends in memory and answers the endpoints the app's Retrofit interfaces call, from
 * small data files of its own (stubs/server/data). Each module registers its endpoints in a Routes
 * class of its own, listed in ROUTES.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves every request through serve(), which copies the method, path, query, lowercased headers
 * (first value of each), body and, for urlencoded bodies, the form fields into a Request, and
 * records it in received. It then picks the first handler, in registration order, whose key ends
 * the path or, for a key ending in "/", occurs in it. Handlers run one at a time under the
 * server's lock, which also guards received in serve() and last(). An unmatched path gets a 404
 * refusal and a thrown exception a 500 one. start() keeps one live server per JVM through a system
 * property, and every Routes registers in the constructor before the server starts.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18686;
    public static final ObjectMapper JSON = new ObjectMapper();

    /** The modules' endpoints. */
    private static final Routes[] ROUTES = {
            new LoginRoutes(),
            new ChatRoutes(),
            new ChatContactRoutes(),
            new ChatRoomRoutes(),
            new QuanRoutes(),
            new ShopRoutes(),
            new VpnRoutes(),
            new SharedRoutes(),
            new MessageRoutes(),
            new ProcessRoutes(),
            new ClientRoutes(),
            new MarketingRoutes(),
            new ProductRoutes(),
    };

    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    /** Every request received, newest last. */
    public final List<Request> received = new ArrayList<>();

    public interface Handler {
        /** Returns what is sent back as JSON (a String or byte[] is sent as it is, as the request's type says). */
        Object handle(Request request) throws Exception;
    }

    public interface Routes {
        void register(StubServer server);
    }

    public static class Request {
        /** The HTTP status of the answer; a handler may set another. */
        public int status = 200;
        /** The Content-Type of the answer; html() sets a page's, a picture's is read from its bytes. */
        public String type = "application/json; charset=utf-8";
        public String method;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        /** A query or form parameter. */
        public String param(String name) {
            return query.containsKey(name) ? query.get(name) : form.get(name);
        }

        public String param(String name, String fallback) {
            String v = param(name);
            return v == null ? fallback : v;
        }

        public int intParam(String name, int fallback) {
            String v = param(name);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        }
    }

    /** Starts the server once per process, on the port of the setting tjyc.server (default 18686). */
    public static synchronized StubServer start() throws IOException {
        // Each Robolectric sandbox (one per graphics or looper mode) loads its own copy of this
        // class: a server that another sandbox started in this JVM gives the port up, and this
        // sandbox's server starts again when its tests come back.
        Object other = System.getProperties().get("stubserver.http");
        if (instance == null || other != instance.server) {
            String url = System.getProperty("tjyc.server", "http://127.0.0.1:" + DEFAULT_PORT + "/");
            if (other instanceof HttpServer) {
                ((HttpServer) other).stop(0);
            }
            instance = new StubServer(java.net.URI.create(url).getPort());
            System.getProperties().put("stubserver.http", instance.server);
        }
        return instance;
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        for (Routes routes : ROUTES) {
            routes.register(this);
        }
        server.start();
    }

    /** Registers an endpoint by the end of its path, e.g. "login/client_login". */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The setting tjyc.server: every address the stand-in hands out lies under it. */
    public static String url(String path) {
        return System.getProperty("tjyc.server", "http://127.0.0.1:" + DEFAULT_PORT + "/") + path;
    }

    /** A plain page: the title as its heading, then each line as a paragraph. */
    public static String html(Request r, String title, Iterable<String> lines) {
        r.type = "text/html; charset=utf-8";
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        for (String line : lines) page.append("<p>").append(escape(line)).append("</p>");
        return page.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A picture of one colour, as PNG. */
    public static byte[] png(java.awt.Color color) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(60, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Reads stubs/server/data/NAME.json. */
    public static JsonNode data(String name) {
        try {
            return JSON.readTree(new File(System.getProperty("tjyc.stubdata", "stubs/server/data"), name + ".json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {"statusCode":0,"message":"ok","code":0,"msg":"ok","data":data} */
    public static ObjectNode ok(Object data) {
        ObjectNode n = JSON.createObjectNode();
        n.put("statusCode", 0).put("message", "ok").put("code", 0).put("msg", "ok");
        n.set("data", JSON.valueToTree(data));
        return n;
    }

    /** A refusal with the server's message. */
    public static ObjectNode fail(int code, String message) {
        ObjectNode n = JSON.createObjectNode();
        n.put("statusCode", code).put("message", message).put("code", code).put("msg", message);
        return n;
    }

    public synchronized Request last(String pathEnd) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.endsWith(pathEnd)) return received.get(i);
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        parse(ex.getRequestURI().getRawQuery(), r.query);
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        r.body = readAll(ex.getRequestBody());
        String type = r.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(r.body, StandardCharsets.UTF_8), r.form);
        }
        synchronized (this) {
            received.add(r);
        }
        Handler h = null;
        for (Map.Entry<String, Handler> e : handlers.entrySet()) {
            // A path ending in "/" takes every path under it (SharedRoutes' OSS bucket).
            if (r.path.endsWith("/" + e.getKey()) || r.path.equals(e.getKey())
                    || e.getKey().endsWith("/") && r.path.contains("/" + e.getKey())) {
                h = e.getValue();
                break;
            }
        }
        byte[] out;
        int status = 200;
        String contentType = r.type;
        try {
            Object result;
            synchronized (this) {
                result = h == null ? fail(404, "no such endpoint: " + r.path) : h.handle(r);
            }
            status = h == null ? 404 : r.status;
            out = result instanceof byte[] ? (byte[]) result
                    : result instanceof String ? ((String) result).getBytes(StandardCharsets.UTF_8)
                    : JSON.writeValueAsBytes(result);
            if (result instanceof byte[]) {
                contentType = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(out));
                if (contentType == null) contentType = "application/octet-stream";
            } else {
                contentType = r.type;
            }
        } catch (Exception e) {
            status = 500;
            out = JSON.writeValueAsBytes(fail(500, String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on " + System.getProperty("tjyc.server", "http://127.0.0.1:" + DEFAULT_PORT + "/"));
        Thread.currentThread().join();
    }
}
