// Stand-in for the shop's API server: JDK HTTP server on 127.0.0.1, routes on the last two path segments <Ctrl>/<action>.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Every host and prefix the app names lands here once `yx.server` points at {@link #url()}. */
public class ApiServer {
    public interface Handler { Reply handle(Req req); }

    /** One request: its form and query parameters, and the user its token names (null when none or unknown). */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public Store.User user;
        public String param(String key) { return params.getOrDefault(key, ""); }
        public int intParam(String key, int fallback) {
            try { return Integer.parseInt(param(key)); } catch (NumberFormatException e) { return fallback; }
        }
    }

    /** The reply envelope the app's JsonCallback reads: {"status":…,"info":…,"data":…}. */
    public static class Reply {
        final int status; final String info; final Object data;
        String html;
        Reply(int status, String info, Object data) { this.status = status; this.info = info; this.data = data; }
    }

    public static Reply ok(Object data) { return new Reply(1, "操作成功", data); }
    public static Reply ok(String info, Object data) { return new Reply(1, info, data); }
    public static Reply fail(String info) { return new Reply(-1, info, null); }
    /** An HTML page instead of the JSON envelope (articles and pages the app opens in a WebView). */
    public static Reply page(String html) {
        Reply r = new Reply(1, "", null);
        r.html = html;
        return r;
    }
    public static final Reply EXPIRED = new Reply(99, "登录已过期，请重新登录", null);

    public final Store store = Store.load();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    /** The bucket: objects the app PUTs under their keys (paths), served back by GET. */
    public final Map<String, byte[]> objects = new java.util.concurrent.ConcurrentHashMap<>();

    public ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        StartApi.register(this);
        CommonApi.register(this);
        CartApi.register(this);
        GoodsApi.register(this);
        MeApi.register(this);
        OrderApi.register(this);
        WalletApi.register(this);
        PromoteApi.register(this);
        LoginApi.register(this);
        ShopApi.register(this);
        HireApi.register(this);
        RiderApi.register(this);
        HomeApi.register(this);
        http.start();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public void route(String ctrlAction, Handler handler) { routes.put(ctrlAction, handler); }

    /** A route that needs a logged-in user: an unknown or missing token gets status 99. */
    public void userRoute(String ctrlAction, Handler handler) {
        route(ctrlAction, req -> req.user == null ? EXPIRED : handler.handle(req));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (bucket(ex, path)) return;
        Req req = new Req();
        parse(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), req.params);
        }
        req.user = store.userByToken(req.params.get("token"));
        String[] parts = ex.getRequestURI().getPath().replaceAll("/+$", "").split("/");
        String key = parts.length >= 2 ? parts[parts.length - 2] + "/" + parts[parts.length - 1] : "";
        Handler handler = routes.get(key);
        Reply reply;
        synchronized (store) {
            reply = handler == null ? new Reply(-1, "接口不存在: " + key, null) : handler.handle(req);
        }
        if (reply.html != null) {
            send(ex, 200, "text/html; charset=utf-8", reply.html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", reply.status);
        out.put("info", reply.info);
        out.put("data", reply.data);
        send(ex, handler == null ? 404 : 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** PUT stores the body under the path, DELETE removes it, GET of a stored path returns it; false for API calls. */
    private boolean bucket(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("PUT")) {
            objects.put(path, ex.getRequestBody().readAllBytes());
            send(ex, 200, "text/plain", new byte[0]);
        } else if (method.equals("DELETE")) {
            objects.remove(path);
            send(ex, 204, "text/plain", null);
        } else if (method.equals("GET") && objects.containsKey(path)) {
            send(ex, 200, "application/octet-stream", objects.get(path));
        } else {
            return false;
        }
        return true;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes == null ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { if (bytes != null) os.write(bytes); }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
