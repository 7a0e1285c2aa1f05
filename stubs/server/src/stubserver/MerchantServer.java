// Stand-in for the app's merchant server, used by the project's runs and tests: HTTP front end and shared state.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves POST {"entity": {...}} requests under /v1 on 127.0.0.1 and answers
 * {"code", "message", "entity"}. State is loaded from the data file (system property
 * icomm.stub.data, default stubs/server/data.json) and kept in memory; routes run under its lock.
 */
public final class MerchantServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject state;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final List<String> log = new ArrayList<String>();

    private MerchantServer(HttpServer http, JsonObject state) {
        this.http = http;
        this.state = state;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
    }

    public static MerchantServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("stub server cannot start", e);
        }
        MerchantServer server = new MerchantServer(http, readData());
        VersionRoutes.register(server);
        UploadRoutes.register(server);
        CaptchaRoutes.register(server);
        AuthRoutes.register(server);
        IndexRoutes.register(server);
        OrderRoutes.register(server);
        MessageRoutes.register(server);
        ShopInfoRoutes.register(server);
        SummaryRoutes.register(server);
        MarketingRoutes.register(server);
        GoodsRoutes.register(server);
        ApplyRoutes.register(server);
        http.createContext("/v1/", server::serveApi);
        http.createContext("/v1/files/", server::serveFile);
        http.setExecutor(server.pool);
        http.start();
        server.log("listening on " + server.baseUrl() + " with data " + dataFile().toAbsolutePath());
        return server;
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18300);
        Thread.currentThread().join();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/v1";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        log("stopped");
    }

    static Path dataFile() {
        return Paths.get(System.getProperty("icomm.stub.data", "stubs/server/data.json"));
    }

    private static JsonObject readData() {
        try (Reader in = Files.newBufferedReader(dataFile(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("stub server cannot read its data " + dataFile().toAbsolutePath(), e);
        }
    }

    /** Puts the state back to the data file's. */
    public void reset() {
        JsonObject fresh = readData();
        synchronized (state) {
            for (String key : new ArrayList<String>(state.keySet())) {
                state.remove(key);
            }
            for (Map.Entry<String, JsonElement> e : fresh.entrySet()) {
                state.add(e.getKey(), e.getValue());
            }
        }
    }

    /** The live state; routes read and change it while holding its lock. */
    public JsonObject state() {
        return state;
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    /** The log lines from the given index on (the log's size before something happened). */
    public List<String> logSince(int from) {
        synchronized (log) {
            return new ArrayList<String>(log.subList(from, log.size()));
        }
    }

    public void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println("[stub-server] " + line);
    }

    /** Registers a handler for a path under /v1, e.g. "/phoneVersions/checkVersion". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves a path under /v1 with a handler of its own (a request that is not JSON). */
    public void handle(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext("/v1" + path, handler);
    }

    /** Stores a file served by GET /v1/files/&lt;name&gt;. */
    public void putFile(String name, byte[] data) {
        files.put(name, data.clone());
    }

    private void serveApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/v1".length());
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject reply;
        JsonObject entity = null;
        try {
            JsonElement root = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            JsonElement e = root.getAsJsonObject().get("entity");
            entity = e == null || e.isJsonNull() ? new JsonObject() : e.getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            log("request " + path + " unreadable body: " + body);
        }
        if (entity == null) {
            reply = Route.error(Route.BAD_PARAM, "请求格式错误");
        } else {
            log("request " + path + " " + entity);
            Route route = routes.get(path);
            if (route == null) {
                reply = Route.error("100404", "未知接口: " + path);
            } else {
                Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                    if (!h.getValue().isEmpty()) {
                        headers.put(h.getKey(), h.getValue().get(0));
                    }
                }
                try {
                    synchronized (state) {
                        reply = route.handle(entity, headers);
                    }
                } catch (RuntimeException e) {
                    log("route " + path + " failed: " + e);
                    reply = Route.error("100500", "服务器内部错误: " + e.getMessage());
                }
            }
        }
        log("reply " + path + " " + reply.get("code").getAsString() + " " + reply.get("message").getAsString());
        send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex) throws IOException {
        readAll(ex.getRequestBody());
        String name = ex.getRequestURI().getPath().substring("/v1/files/".length());
        byte[] data = files.get(name);
        log("file " + name + " " + (data == null ? "missing" : data.length + " bytes"));
        if (data == null) {
            byte[] err = Route.error("100404", "文件不存在: " + name).toString().getBytes(StandardCharsets.UTF_8);
            send(ex, 404, "application/json;charset=UTF-8", err);
        } else {
            send(ex, 200, "application/octet-stream", data);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }
}
