// Stands in for the app's REST hosts (user center, app store, sysconfig ...): one HTTP server on
// 127.0.0.1 whose small router hands each path to the service that owns it.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Answers are the app's envelope {"success","code","msg","data"} (com.drarezo.http.result.Result).
 * A handler returns {@link #ok(Object)} or {@link #fail(int, String)}; an unknown path gets 404.
 */
public class RestServer {
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** One request: path, query and form parameters (repeatable), headers and body. */
    public static class Req {
        public final String method, path;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        /** The form fields alone (the body of an x-www-form-urlencoded request). */
        public final Map<String, List<String>> form = new LinkedHashMap<>();
        public final HttpExchange exchange;
        public final byte[] body;
        /** HTTP status of the answer (a handler of raw bytes sets 404 for a missing file). */
        public int status = 200;

        Req(HttpExchange ex) throws IOException {
            exchange = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
                parse(new String(body, StandardCharsets.UTF_8), form);
            }
        }

        private static void parse(String text, Map<String, List<String>> params) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        public String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public List<String> params(String name) {
            return params.getOrDefault(name, Collections.emptyList());
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The parts of a multipart/form-data body: name -> {filename, bytes}. */
        public Map<String, Part> parts() {
            Map<String, Part> out = new LinkedHashMap<>();
            String type = header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) return out;
            byte[] sep = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = new String(sep, StandardCharsets.ISO_8859_1);
            for (String chunk : text.split(java.util.regex.Pattern.quote(boundary))) {
                int end = chunk.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String head = chunk.substring(0, end);
                String content = chunk.substring(end + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                out.put(name.group(1), new Part(file.find() ? file.group(1) : null, content.getBytes(StandardCharsets.ISO_8859_1)));
            }
            return out;
        }

        public JsonElement json() {
            return body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }
    }

    public static class Part {
        public final String filename;
        public final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** The wallet stand-in's answer to a logged-in user. */
    public static final String WALLET_CLOSED = "The wallet can't be opened here";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    final Store store;

    public RestServer(Store store, int port) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        new MucApi(store).register(this);
        new MamApi(store).register(this);
        new ImmApi(store).register(this);
        new OrgApi(store).register(this);
        new FavoritesApi(store).register(this);
        new StickerApi(store).register(this);
        new ServiceNoApi(store).register(this);
        new LuckyMoneyApi(store).register(this);
        new TranslateApi(store).register(this);
        new SearchApi(store).register(this);
        new WorkplaceApi(store).register(this);
        new FeedbackApi(store).register(this);
        new OrgPageApi(store).register(this);
        new IvsApi(store).register(this);
        new RnServicesApi(store).register(this);
        new AssistantApi(store).register(this);
        new OnlineEditApi(store).register(this);
        // push service (PushRestClient under push_api): binds a device token to the alias; its own
        // envelope {status (0 bound), msg}
        route("/bind", req -> {
            JsonElement body = req.json();
            JsonObject b = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            JsonObject android = b.has("android") && b.get("android").isJsonObject() ? b.getAsJsonObject("android") : new JsonObject();
            JsonObject r = new JsonObject();
            String alias = Store.str(b, "alias"), token = Store.str(android, "token");
            if (alias == null || alias.isEmpty() || token == null || token.isEmpty()) {
                r.addProperty("status", 1);
                r.addProperty("msg", "alias and android.token are required");
                return r;
            }
            synchronized (store) {
                JsonObject binding = new JsonObject();
                binding.addProperty("alias", alias);
                binding.add("android", android);
                JsonArray all = store.list("pushBindings");
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (alias.equals(Store.str(all.get(i).getAsJsonObject(), "alias"))) all.remove(i);
                }
                all.add(binding);
            }
            r.addProperty("status", 0);
            r.addProperty("msg", "success");
            return r;
        });
        // file HTTP service (FileSDK HTTP_HOST, SimpleHttpImpl): the raw body is kept under the
        // client's fileKey and the answer is that key as text; download gives the bytes back
        route("/file/upload", req -> {
            String key = req.param("fileKey");
            if (key == null || key.isEmpty()) key = store.putFile(req.param("fileName"), req.body);
            else store.putFile(key, req.param("fileName"), req.body);
            return key.getBytes(StandardCharsets.UTF_8);
        });
        route("/file/download", req -> {
            byte[] data = store.file(req.param("fileKey"));
            if (data == null) req.status = 404;
            return data == null ? fail(404, "no such file: " + req.param("fileKey")) : data;
        });
        route("/files/*", req -> {
            byte[] data = store.file(req.path.substring("/files/".length()));
            if (data == null) req.status = 404;
            return data == null ? fail(404, "no such file: " + req.path) : data;
        });
        // Stand-in for the pay service's wallet (wallet_new_url, this server's root): WalletNewBean asks it for the
        // login user's wallet; no wallet is open here, so the answer is not successful and says so.
        route("", req -> withLogin(req, (l, u) -> fail(403, WALLET_CLOSED)));
        server.start();
    }

    /** Address of the file [id] stored with Store.putFile, served by GET /files/{id}. */
    public String fileUrl(String id) {
        return "http://127.0.0.1:" + port() + "/files/" + id;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** Registers [handler] for [path] (any method); a path ending in "/*" takes everything under it. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public interface LoginHandler {
        Object handle(Store.Login login, JsonObject user) throws Exception;
    }

    /** Runs [h] with the login and user of the request's access token (header accessToken). */
    public Object withLogin(Req req, LoginHandler h) throws Exception {
        Store.Login l = store.loginOf(req.header("accessToken"));
        JsonObject u = l == null ? null : store.user(l.uid);
        return u == null ? fail(MucApi.TOKEN_EXPIRED, "access token expired") : h.handle(l, u);
    }

    static int num(String v, int dflt) {
        return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
    }

    /** Page [num] (from 1) of [all] as {list, pageNum, pageSize, total, hasNextPage}. */
    static JsonObject page(List<? extends JsonElement> all, int num, int size) {
        num = Math.max(1, num);
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) list.add(all.get(i));
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("pageNum", num);
        p.addProperty("pageSize", size);
        p.addProperty("total", all.size());
        p.addProperty("hasNextPage", num * size < all.size());
        return p;
    }

    public static JsonObject ok(Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("code", 0);
        r.addProperty("msg", "success");
        r.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return r;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try {
            Req req = new Req(ex);
            Handler h = routes.get(req.path.replaceAll("/+$", ""));
            for (int i = req.path.lastIndexOf('/'); h == null && i > 0; i = req.path.lastIndexOf('/', i - 1)) {
                h = routes.get(req.path.substring(0, i) + "/*");
            }
            if (h == null) {
                status = 404;
                result = fail(404, "no such endpoint: " + req.path);
            } else {
                result = h.handle(req);
                status = req.status;
            }
        } catch (Exception e) {
            status = 500;
            result = fail(500, String.valueOf(e));
        }
        byte[] out = (result instanceof byte[]) ? (byte[]) result
                : GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", result instanceof byte[] ? "application/octet-stream"
                : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
