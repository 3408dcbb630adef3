/*
 * Stand-in for the app's backend (the real one can't be had here): a small working server on the JDK's
 * com.sun.net.httpserver. It listens on 127.0.0.1:9999; the app's URLs stay as written and the JVM's standard
 * HTTP proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=9999) sends them here, so it answers by path.
 * State lives in memory, seeded from the JSON files in stubs/server/data/. Every answer is the envelope
 * {code (0 = ok), msg, data}. Each area of the app registers its paths in a Routes class of this package.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class StubServer {
    public static final int PORT = Integer.getInteger("http.proxyPort", 9999);
    /** the code that JsonUtils.isNeedLogin reads as "log in first" */
    public static final int NEED_LOGIN = 401;
    static final Logger LOG = Logger.getLogger("stub-server");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** one request: its form or query fields, the multipart file if any, and the user its token names */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final String token;
        public byte[] file;

        Request(String path, Map<String, String> params, String token) {
            this.path = path;
            this.params = params;
            this.token = token;
        }

        public String get(String key) {
            return params.get(key);
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** answers one path; returns the whole envelope, or raw bytes (byte[]) for a file */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> needsUser = new ConcurrentHashMap<>();
    /** token -> phone of the user it was issued to */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** the seed data: every top-level key of every file in data/, changed in place as users act */
    public final JsonObject data = new JsonObject();
    private HttpServer http;

    public StubServer() throws IOException {
        File dir = new File(System.getProperty("stub.data", "stubs/server/data"));
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File f : files) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : part.entrySet()) data.add(e.getKey(), e.getValue());
            }
        }
        new AccountRoutes(this);
        new ExamRoutes(this);
        new StudyRoutes(this);
        new CourseRoutes(this);
        new LiveRoutes(this);
        new CartRoutes(this);
        new MineRoutes(this);
        new VideoRoutes(this);
    }

    /** a path anyone may call */
    public void open(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** a path that answers NEED_LOGIN without a known token */
    public void user(String path, Handler handler) {
        routes.put(path, handler);
        needsUser.put(path, true);
    }

    /** the phone of the user behind the request's token, or null */
    public String phone(Request request) {
        return request.token == null ? null : tokens.get(request.token);
    }

    public static JsonObject ok(Object data) {
        return envelope(0, "成功", data);
    }

    public static JsonObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public synchronized StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        LOG.info("stand-in server on 127.0.0.1:" + PORT);
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Request request = new Request(path, params, ex.getRequestHeaders().getFirst("Authorization"));
            if (type != null && type.startsWith("multipart/")) {
                request.file = multipartFile(body, type);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Handler handler = routes.get(path);
            Object answer;
            if (handler == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            } else if (needsUser.containsKey(path) && phone(request) == null) {
                answer = fail(NEED_LOGIN, "请先登录");
            } else {
                synchronized (this) {
                    answer = handler.handle(request);
                }
            }
            byte[] out = answer instanceof byte[] ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json;charset=utf-8");
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            LOG.warning("failed: " + e);
            byte[] out = GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** the bytes of the first part of a multipart body */
    private static byte[] multipartFile(byte[] body, String type) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return start < 4 || end < 0 ? new byte[0] : text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        new StubServer().start();
    }
}
