// Stands in for the sticker service (StickerClient under imm_api): sticker packages and their
// images, a user's added packages and their order, custom stickers and reply stickers.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/**
 * Packages come from seed "stickerPackages" (each sticker's "image" is base64, kept as file
 * "sticker/{emotionId}"). The user record keeps "stickerPackages" (added ids) and "stickerSeq"
 * (package order); custom stickers (list "customStickers", "image" = a stored file's key) and
 * reply stickers (list "replyStickers") carry their owner's uid.
 */
public class StickerApi {
    private final Store store;

    StickerApi(Store store) {
        this.store = store;
        for (JsonElement p : store.list("stickerPackages")) {
            for (JsonElement e : p.getAsJsonObject().getAsJsonArray("stickers")) {
                JsonObject s = e.getAsJsonObject();
                if (s.has("image")) store.putFile("sticker/" + str(s, "emotionId"), str(s, "content") + ".png", Base64.getDecoder().decode(str(s, "image")));
            }
        }
    }

    void register(RestServer r) {
        r.route("/emoticon/package/list", req -> r.withLogin(req, (l, u) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("stickerPackages")) {
                JsonObject p = e.getAsJsonObject().deepCopy(), seq = obj(u, "stickerSeq");
                JsonArray stickers = (JsonArray) p.remove("stickers");
                p.addProperty("userAdd", list(u, "stickerPackages").contains(p.get("id")));
                if (seq.has(str(p, "id"))) p.add("seq", seq.get(str(p, "id")));
                if (stickers.size() > 0) p.addProperty("bigpicUrl", picUrl(req, str(stickers.get(0).getAsJsonObject(), "emotionId"), 0));
                if (stickers.size() > 0) p.addProperty("smallpicUrl", picUrl(req, str(stickers.get(0).getAsJsonObject(), "emotionId"), 3));
                p.addProperty("size", String.valueOf(stickers.size()));
                out.add(p);
            }
            return ok(out);
        }));
        r.route("/emoticon/package/emoticons", req -> {
            JsonObject p = store.find("stickerPackages", "id", req.param("packageId"));
            if (p == null) return fail(404, "no such package: " + req.param("packageId"));
            JsonArray out = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("stickers")) out.add(sticker(req, e.getAsJsonObject(), str(p, "id"), out.size()));
            return ok(out);
        });
        r.route("/emoticon/package/addToUser", req -> r.withLogin(req, (l, u) -> userPackage(req, u, true)));
        r.route("/emoticon/package/removeFromUser", req -> r.withLogin(req, (l, u) -> userPackage(req, u, false)));
        r.route("/emoticon/package/sort", req -> r.withLogin(req, (l, u) -> {
            for (JsonElement e : req.json().getAsJsonObject().getAsJsonArray("sorts")) {
                obj(u, "stickerSeq").add(str(e.getAsJsonObject(), "packageId"), e.getAsJsonObject().get("seq"));
            }
            return ok(null);
        }));
        r.route("/emoticon/custom/list", req -> r.withLogin(req, (l, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : customs(l.uid)) out.add(sticker(req, c, "-1", c.get("seq").getAsInt()));
            return ok(out);
        }));
        r.route("/emoticon/custom/add", req -> r.withLogin(req, (l, u) -> {
            Map<String, RestServer.Part> parts = req.parts();
            String type = text(parts, "type");
            JsonObject c = new JsonObject();
            if ("1".equals(type)) { // an existing sticker (a package's or anyone's custom one)
                JsonObject s = stickerById(text(parts, "emoticonId"));
                if (s == null) return fail(404, "no such sticker: " + text(parts, "emoticonId"));
                for (String k : new String[]{"content", "width", "height"}) if (s.has(k)) c.add(k, s.get(k));
                c.addProperty("image", imageKey(s));
            } else if ("2".equals(type)) { // a file already uploaded to the file server
                if (store.file(text(parts, "fileKey")) == null) return fail(404, "no such file: " + text(parts, "fileKey"));
                c.addProperty("image", text(parts, "fileKey"));
                if (parts.containsKey("bigpicWidth")) c.addProperty("width", Integer.parseInt(text(parts, "bigpicWidth")));
                if (parts.containsKey("bigpicHeight")) c.addProperty("height", Integer.parseInt(text(parts, "bigpicHeight")));
            } else if ("3".equals(type) && parts.containsKey("file")) {
                c.addProperty("image", store.putFile(parts.get("file").filename, parts.get("file").bytes));
            } else return fail(400, "bad type or missing file: " + type);
            c.addProperty("emotionId", store.newId("e"));
            c.addProperty("owner", l.uid);
            c.addProperty("updateTime", System.currentTimeMillis());
            synchronized (store) {
                List<JsonObject> mine = customs(l.uid);
                c.addProperty("seq", mine.isEmpty() ? 0 : mine.get(mine.size() - 1).get("seq").getAsInt() + 1);
                store.list("customStickers").add(c);
            }
            return ok(sticker(req, c, "-1", c.get("seq").getAsInt()));
        }));
        r.route("/emoticon/custom/remove", req -> r.withLogin(req, (l, u) -> {
            JsonArray ids = req.json().getAsJsonObject().getAsJsonArray("targetIds");
            synchronized (store) {
                for (JsonObject c : customs(l.uid)) if (ids.contains(c.get("emotionId"))) store.list("customStickers").remove(c);
            }
            return ok(null);
        }));
        r.route("/emoticon/custom/top", req -> r.withLogin(req, (l, u) -> {
            JsonArray ids = req.json().getAsJsonObject().getAsJsonArray("targetIds"), seqs = new JsonArray();
            synchronized (store) { // the named stickers go before all others, in the order given
                List<JsonObject> mine = customs(l.uid);
                int first = (mine.isEmpty() ? 0 : Math.min(0, mine.get(0).get("seq").getAsInt())) - ids.size();
                for (int i = 0; i < ids.size(); i++) {
                    for (JsonObject c : mine) if (ids.get(i).equals(c.get("emotionId"))) c.addProperty("seq", first + i);
                    seqs.add(first + i);
                }
            }
            return ok(seqs);
        }));
        r.route("/emoticon/showBigPic", req -> { // the stored image; [size] picks no other rendition
            JsonObject s = stickerById(req.param("emotionId"));
            byte[] data = s == null ? null : store.file(imageKey(s));
            return data == null ? fail(404, "no such sticker: " + req.param("emotionId")) : data;
        });
        r.route("/emoticon/reply/save", req -> r.withLogin(req, (l, u) -> {
            JsonObject s = new JsonObject();
            long id = Long.parseLong(store.newId(""));
            s.addProperty("id", id);
            s.addProperty("emoticonId", id);
            for (String k : new String[]{"mid", "stickerId", "senderName", "sid", "toId", "toAppKey", "groupId", "srcSenderId", "srcSenderApp"}) s.addProperty(k, req.param(k));
            s.addProperty("senderId", l.uid);
            s.addProperty("senderAppKey", req.param("appKey") != null ? req.param("appKey") : l.appKey);
            s.addProperty("timestamp", System.currentTimeMillis());
            synchronized (store) {
                store.list("replyStickers").add(s);
            }
            return ok(s);
        }));
        r.route("/emoticon/reply/list", req -> {
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("replyStickers")) if (String.valueOf(req.param("mid")).equals(str(e.getAsJsonObject(), "mid"))) out.add(e);
            }
            return ok(out);
        });
        r.route("/emoticon/reply/recall", req -> r.withLogin(req, (l, u) -> {
            JsonObject s = store.find("replyStickers", "emoticonId", req.param("emoticonId"));
            if (s == null) return fail(404, "no such reply sticker: " + req.param("emoticonId"));
            if (!l.uid.equals(str(s, "senderId"))) return fail(403, "only the sender may recall");
            synchronized (store) {
                store.list("replyStickers").remove(s);
            }
            return ok(true);
        }));
    }

    private Object userPackage(RestServer.Req req, JsonObject u, boolean add) {
        JsonElement id = req.json().getAsJsonObject().get("packageId");
        if (id == null || store.find("stickerPackages", "id", id.getAsString()) == null) return fail(404, "no such package");
        synchronized (store) {
            list(u, "stickerPackages").remove(id);
            if (add) list(u, "stickerPackages").add(id);
        }
        return ok(null);
    }

    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static String text(Map<String, RestServer.Part> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name).bytes, StandardCharsets.UTF_8) : null;
    }

    /** [uid]'s custom stickers by seq. */
    private List<JsonObject> customs(String uid) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.list("customStickers")) if (uid.equals(str(e.getAsJsonObject(), "owner"))) out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparingInt(o -> o.get("seq").getAsInt()));
        return out;
    }

    /** A custom sticker or a package's. */
    private JsonObject stickerById(String id) {
        JsonObject c = store.find("customStickers", "emotionId", id);
        for (JsonElement p : store.list("stickerPackages")) {
            for (JsonElement e : p.getAsJsonObject().getAsJsonArray("stickers")) if (c == null && String.valueOf(id).equals(str(e.getAsJsonObject(), "emotionId"))) c = e.getAsJsonObject();
        }
        return c;
    }

    private static String imageKey(JsonObject s) {
        return s.has("owner") ? str(s, "image") : "sticker/" + str(s, "emotionId");
    }

    private static String picUrl(RestServer.Req req, String id, int size) {
        return "http://" + req.header("Host") + "/emoticon/showBigPic?emotionId=" + id + "&size=" + size;
    }

    private static JsonObject sticker(RestServer.Req req, JsonObject s, String packageId, int seq) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"emotionId", "content", "width", "height", "updateTime"}) if (s.has(k)) o.add(k, s.get(k));
        o.addProperty("packageId", packageId);
        o.addProperty("seq", seq);
        o.addProperty("bigpicUrl", picUrl(req, str(s, "emotionId"), 0));
        o.addProperty("smallpicUrl", picUrl(req, str(s, "emotionId"), 3));
        return o;
    }
}
