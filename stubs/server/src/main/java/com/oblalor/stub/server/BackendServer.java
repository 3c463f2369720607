/*
 * Each HTTP request is parsed by Req.read into lower-cased headers (the last value of a repeated
 * header wins) and a params map filled from the query and then the form or multipart body, so a
 * body field overwrites a query field of the same name. A request to /recvmsg is handed to
 * ChatService.stream, which writes and closes that exchange itself. Any other request becomes a
 * Resp from api.dispatch. An exception from parsing or dispatch becomes a 500 JSON list instead.
 * An empty body is sent with length -1, meaning no body at all. The constructor starts the server
 * before it sets api.baseUrl, so a port of 0 is already resolved to the port actually bound.
 */
package com.oblalor.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend on the loopback. Every request is answered from the in-memory
 * {@link Store}: the interface named in the "interface" header (or, for the path-style calls, the
 * path) picks the handler in {@link Api}; the chat service is {@link ChatService}.
 *
 * Start: {@code java -cp target/server com.oblalor.stub.server.BackendServer 8090 [dataDir]}, or
 * in-process: {@code BackendServer s = BackendServer.start(0); ... s.baseUrl(); s.stop();}
 */
public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    public final Store store;
    public final Api api;
    public final ChatService chat;

    private BackendServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        chat = new ChatService(store);
        api = new Api(store, chat);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        api.baseUrl = baseUrl();
    }

    /** Starts on the given loopback port (0 picks a free one) with the data folder found by {@link Store#findDataDir()}. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, Store.findDataDir());
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's settings key, e.g. http://127.0.0.1:8090 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        chat.close();
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File dir = args.length > 1 ? new File(args[1]) : Store.findDataDir();
        BackendServer server = start(port, dir);
        System.out.println("backend stand-in on " + server.baseUrl() + " (data " + dir + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req;
        Resp resp;
        try {
            req = Req.read(ex);
            if (req.path.equals("/recvmsg")) {
                chat.stream(ex, req);
                return;
            }
            resp = api.dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(500, Json.list(Json.obj("Code", -1, "StatusCode", 500, "Message", "服务器内部错误", "Detail", String.valueOf(e))));
        }
        try {
            for (Map.Entry<String, String> h : resp.headers.entrySet()) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            ex.getResponseHeaders().set("Content-Type", resp.contentType);
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            if (resp.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(resp.body);
                out.close();
            }
        } finally {
            ex.close();
        }
    }

    /** One parsed request: interface name, path, headers, and query + form (or multipart) fields. */
    public static final class Req {
        public String method;
        public String path;
        public String iface;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        public final java.util.List<String> fileNames = new java.util.ArrayList<String>();
        private Map<String, Object> args;

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    r.headers.put(h.getKey().toLowerCase(), h.getValue().get(h.getValue().size() - 1));
                }
            }
            r.iface = r.headers.get("interface");
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                r.parseMultipart(body, type);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            return r;
        }

        static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(decode(key), decode(value));
            }
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(byte[] body, String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int at = text.indexOf(boundary);
            while (at >= 0) {
                int start = at + boundary.length();
                if (text.startsWith("--", start)) {
                    break;
                }
                int next = text.indexOf(boundary, start);
                if (next < 0) {
                    break;
                }
                String part = text.substring(start, next);
                int sep = part.indexOf("\r\n\r\n");
                if (sep > 0) {
                    String head = part.substring(0, sep);
                    String content = part.substring(sep + 4);
                    if (content.endsWith("\r\n")) {
                        content = content.substring(0, content.length() - 2);
                    }
                    String name = attr(head, "name");
                    String file = attr(head, "filename");
                    byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    if (file != null) {
                        files.put(name == null ? file : name, bytes);
                        fileNames.add(file);
                    } else if (name != null) {
                        params.put(name, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf(key + "=\"");
            if (i < 0) {
                return null;
            }
            int s = i + key.length() + 2;
            int e = head.indexOf('"', s);
            return e < 0 ? null : head.substring(s, e);
        }

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public String h(String key) {
            String v = headers.get(key.toLowerCase());
            return v == null ? "" : v;
        }

        /** The jsonArgs form field read as an object (empty when absent). */
        public Map<String, Object> args() {
            if (args == null) {
                args = Json.object(params.get("jsonArgs"));
            }
            return args;
        }

        /** A value from jsonArgs, else from the plain fields. */
        public String a(String key) {
            Object v = args().get(key);
            return v != null ? Json.str(v) : p(key);
        }
    }

    /** A response: status, content type, extra headers and body. */
    public static final class Resp {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public byte[] body = new byte[0];

        public static Resp json(Object value) {
            return json(200, value);
        }

        public static Resp json(int status, Object value) {
            Resp r = new Resp();
            r.status = status;
            r.body = Json.write(value).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Resp text(String text) {
            Resp r = new Resp();
            r.contentType = "text/plain; charset=utf-8";
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Resp bytes(String type, byte[] data) {
            Resp r = new Resp();
            r.contentType = type;
            r.body = data;
            return r;
        }

        public Resp header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
