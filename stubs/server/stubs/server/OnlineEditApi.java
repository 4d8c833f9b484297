// Stands in for the online document editing service (onlinewps/OnLineWpsRestClient under api): creates
// documents, stores transferred chat files as documents, and gives their info and preview/edit addresses.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/**
 * Documents live in "onlineDocs" as {fileWpsId, fileKey, fileName, fileType, fileSize, owner, sid}; create
 * takes one MsgSendBean, transfer a map fileKey -> [MsgSendBean]. Preview and edit answer the
 * document's address on this server with the mode.
 */
public class OnlineEditApi {
    private final Store store;
    private int port;

    OnlineEditApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        port = r.port();
        r.route("/eom/online/edit/file/create", req -> r.withLogin(req, (l, u) -> ok(bean(add(l.uid, req.json().getAsJsonObject())))));
        r.route("/eom/online/edit/file/transfer", req -> r.withLogin(req, (l, u) -> {
            JsonArray ids = new JsonArray();
            for (Map.Entry<String, JsonElement> e : req.json().getAsJsonObject().entrySet()) {
                for (JsonElement m : e.getValue().getAsJsonArray()) ids.add(str(add(l.uid, m.getAsJsonObject()), "fileWpsId"));
            }
            return ok(ids);
        }));
        r.route("/eom/online/edit/file/info", req -> r.withLogin(req, (l, u) -> {
            JsonObject d = store.find("onlineDocs", "fileWpsId", req.param("fileWpsId"));
            return d == null ? fail(404, "no such document") : ok(d);
        }));
        r.route("/eom/online/edit/file/preview", req -> r.withLogin(req, (l, u) -> url(req.param("fileWpsId"), "preview")));
        r.route("/eom/online/edit/file/edit", req -> r.withLogin(req, (l, u) -> url(req.param("fileWpsId"), "edit")));
    }

    private JsonObject add(String uid, JsonObject m) {
        JsonObject d = new JsonObject();
        d.addProperty("fileWpsId", store.newId("wps"));
        d.addProperty("fileKey", str(m, "fileKey") == null || str(m, "fileKey").isEmpty() ? store.newId("k") : str(m, "fileKey"));
        d.addProperty("fileName", str(m, "fileName"));
        d.addProperty("fileType", str(m, "fileType"));
        d.addProperty("fileSize", m.has("fileSize") ? m.get("fileSize").getAsString() : "0");
        d.addProperty("owner", uid);
        d.addProperty("sid", str(m, "sid"));
        synchronized (store) {
            store.list("onlineDocs").add(d);
        }
        return d;
    }

    private JsonObject bean(JsonObject d) {
        JsonObject b = new JsonObject();
        b.addProperty("fileKey", str(d, "fileKey"));
        b.addProperty("fileSize", str(d, "fileSize"));
        b.addProperty("url", "http://127.0.0.1:" + port + "/eom/online/edit/doc/" + str(d, "fileWpsId") + "?mode=edit");
        return b;
    }

    private Object url(String id, String mode) {
        JsonObject d = store.find("onlineDocs", "fileWpsId", id);
        return d == null ? fail(404, "no such document")
                : ok("http://127.0.0.1:" + port + "/eom/online/edit/doc/" + id + "?mode=" + mode);
    }
}
