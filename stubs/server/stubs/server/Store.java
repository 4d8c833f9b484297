// Stands in for the servers' databases: the data of the local backend, loaded from seed.json
// and changed in memory by the requests.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Users (with passwords), departments, app-store modules and categories, app versions, sysconfig
 * entries and IM teams come from the seed; login tokens, favorites, signatures, IM messages and
 * undelivered message receipts (tids) are added while the backend runs.
 */
public class Store {
    /** One login: the token handed out by the user center and what the login form said. */
    public static class Login {
        public final String token, uid, appKey, appVersion, deviceId;

        Login(String token, String uid, String appKey, String appVersion, String deviceId) {
            this.token = token;
            this.uid = uid;
            this.appKey = appKey;
            this.appVersion = appVersion;
            this.deviceId = deviceId;
        }
    }

    public final JsonObject seed;
    public final String sidDelimiter;
    private final Map<String, Login> logins = new ConcurrentHashMap<>();
    /** uid -> token password of the last password login (the next automatic login's password). */
    private final Map<String, String> tokenPwds = new ConcurrentHashMap<>();
    /** uid (or uid@deviceId, for that device only) -> (tid -> message) not yet acknowledged with talk/msg. */
    private final Map<String, LinkedHashMap<String, JsonObject>> pending = new ConcurrentHashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() * 1000);

    Store(JsonObject seed, String sidDelimiter) {
        this.seed = seed;
        this.sidDelimiter = sidDelimiter;
    }

    public static Store load(File seedFile, String sidDelimiter) throws Exception {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject(), sidDelimiter);
    }

    public JsonArray list(String name) {
        if (!seed.has(name)) seed.add(name, new JsonArray());
        return seed.getAsJsonArray(name);
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first entry of list [name] whose [key] equals [value] (ignoring case). */
    public synchronized JsonObject find(String name, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list(name)) {
            String v = str(e.getAsJsonObject(), key);
            if (v != null && v.equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user whose account, uid, empId, mobile or email is [name]. */
    public synchronized JsonObject userByAccount(String name) {
        for (String key : new String[]{"account", "uid", "empId", "mobile", "email"}) {
            JsonObject u = find("users", key, name);
            if (u != null) return u;
        }
        return null;
    }

    public JsonObject user(String uid) {
        return find("users", "uid", uid);
    }

    public String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    public Login login(String uid, String appKey, String appVersion, String deviceId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Login l = new Login(token, uid, appKey, appVersion, deviceId);
        logins.put(token, l);
        return l;
    }

    public Login loginOf(String token) {
        return token == null ? null : logins.get(token);
    }

    public void logout(String token) {
        if (token != null) logins.remove(token);
    }

    public String newTokenPwd(String uid) {
        String pwd = UUID.randomUUID().toString().replace("-", "");
        tokenPwds.put(uid, pwd);
        return pwd;
    }

    public String tokenPwd(String uid) {
        return tokenPwds.get(uid);
    }

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Keeps an uploaded file; returns its id. */
    public String putFile(String name, byte[] data) {
        String id = newId("f") + (name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        files.put(id, data);
        return id;
    }

    public byte[] file(String id) {
        return id == null ? null : files.get(id);
    }

    private final Map<String, String> fileNames = new ConcurrentHashMap<>();

    /** Keeps a file under the key the client chose (file server uploads and copies). */
    public void putFile(String key, String name, byte[] data) {
        files.put(key, data);
        if (name != null) fileNames.put(key, name);
    }

    public String fileName(String key) {
        return fileNames.getOrDefault(key, key);
    }

    // ---- IM messages

    public synchronized void addMessage(JsonObject msg) {
        messages.add(msg);
    }

    public synchronized List<JsonObject> messages() {
        return new ArrayList<>(messages);
    }

    /** Keeps [msg] for [uid] until acknowledged; returns its tid. */
    public synchronized String deliver(String uid, JsonObject msg) {
        String tid = newId("t");
        pending.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(tid, msg);
        return tid;
    }

    public synchronized void ack(String uid, Iterable<String> tids) {
        LinkedHashMap<String, JsonObject> m = pending.get(uid);
        if (m != null) for (String t : tids) m.remove(t);
    }

    public synchronized LinkedHashMap<String, JsonObject> pending(String uid) {
        LinkedHashMap<String, JsonObject> m = pending.get(uid);
        return m == null ? new LinkedHashMap<>() : new LinkedHashMap<>(m);
    }
}
