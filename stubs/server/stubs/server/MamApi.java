// Stands in for the app store (mam: MapRestClient under mam_api) and the sysconfig service
// (SysConfigService, MucServerClient): app update check, module lists, favorites, start-page
// adverts, module task counts, workplace cards, data-erase orders, the server config entries, login links, the found tab's menu, group-chat apps and the
// operation platform's (mop) message uploads, and module packages given by file id (/mapservice/files/down).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/**
 * Modules (seed "modules") carry an optional "visibleTo" list of uids; the favorite flag and order
 * come from the user's "favorites" list, which custom/favorite/* changes. An app's latest version
 * is seed "appVersions" (by appKey); hasNewVersion compares it with the version the client sends,
 * or, for checkUpdateForUser, with the appVersion of the token's login. Module comments and scores
 * are kept per module and user.
 */
public class MamApi {
    private final Store store;

    MamApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        r.route("/app/checkUpdateForApp", req -> checkUpdate(req.param("appKey"), req.param("appVersion")));
        r.route("/app/checkUpdateForUser", req -> {
            Store.Login l = store.loginOf(req.header("accessToken"));
            if (l == null) return fail(MucApi.TOKEN_EXPIRED, "access token expired");
            return checkUpdate(l.appKey, l.appVersion);
        });
        r.route("/app/checkPatchForApp", req -> {
            JsonObject p = new JsonObject();
            p.addProperty("existencePatch", false);
            return ok(p);
        });
        r.route("/app/getUserWidgetList", this::userWidgets);
        r.route("/app/getUserWidgets", this::userWidgets);
        r.route("/app/getAppWidgets", req -> ok(widgets(null)));
        r.route("/app/getWidget", this::widget);
        r.route("/app/getWidgetByAppInfo", this::widget);
        r.route("/custom/favorite/add", req -> favorites(req, "add"));
        r.route("/custom/favorite/remove", req -> favorites(req, "remove"));
        r.route("/custom/favorite/sort", req -> favorites(req, "sort"));
        // a module's task count, at the taskCountUrl a module may carry (/app/task/count?identifier=ID): the
        // user's stored "tasks" {identifier, uid, done} of that module not yet done; the token comes as header or
        // as the accessToken parameter TaskCountBean adds
        r.route("/app/task/count", req -> {
            Store.Login l = store.loginOf(req.header("accessToken") != null ? req.header("accessToken") : req.param("accessToken"));
            if (l == null) return fail(MucApi.TOKEN_EXPIRED, "access token expired");
            int count = 0;
            synchronized (store) {
                for (JsonElement e : store.list("tasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (String.valueOf(req.param("identifier")).equals(str(t, "identifier")) && l.uid.equals(str(t, "uid"))
                            && !(t.has("done") && t.get("done").getAsBoolean())) count++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", count);
            return ok(o);
        });
        // the old workplace card editors' save (MapRestClient.updateCards): the user's cards, in order, as
        // widget ids "12,7," kept as the user's "widgetCards"
        r.route("/widgetCard/setWidgetCard", req -> withUser(req, u -> {
            JsonArray ids = new JsonArray();
            for (String id : String.valueOf(req.param("widgetIds")).split(",")) {
                if (id.isEmpty()) continue;
                if (store.find("modules", "widgetId", id) == null) return fail(404, "no such card: " + id);
                ids.add(id);
            }
            synchronized (store) {
                u.add("widgetCards", ids);
            }
            return ok(null);
        }));
        r.route("/app/advert/startpage", req -> ok(adverts("startpage")));
        r.route("/app/advert/homepage", req -> ok(adPage("homepage")));
        r.route("/app/advert/tagPage", req -> ok(adPage("tag:" + req.param("tagIdentifier"))));
        r.route("/dataErase/waitingExecute", req -> {
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("dataErase")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.has("state") || !String.valueOf(req.param("deviceId")).equals(str(o, "deviceId"))) continue;
                    out.add(o);
                }
            }
            return ok(out);
        });
        r.route("/dataErase/complete", req -> eraseState(req.param("id"), "done", null));
        r.route("/dataErase/error", req -> eraseState(req.param("id"), "error", req.param("reason")));
        r.route("/widget/score/add", req -> withUser(req, u -> {
            if (store.find("modules", "identifier", req.param("identifier")) == null) return fail(404, "no such module");
            synchronized (store) {
                JsonObject s = null;
                for (JsonElement e : store.list("scores")) {
                    JsonObject o = e.getAsJsonObject();
                    if (req.param("identifier").equals(str(o, "identifier")) && str(u, "empId").equals(str(o, "empId"))) s = o;
                }
                if (s == null) store.list("scores").add(s = new JsonObject());
                s.addProperty("identifier", req.param("identifier"));
                s.addProperty("empId", str(u, "empId"));
                s.addProperty("score", Float.parseFloat(req.param("score")));
            }
            return ok(null);
        }));
        r.route("/widget/comment/add", req -> withUser(req, u -> {
            String id = req.param("identifier");
            if (store.find("modules", "identifier", id) == null) return fail(404, "no such module");
            JsonObject c = new JsonObject();
            c.addProperty("id", store.newId("c"));
            c.addProperty("identifier", id);
            c.addProperty("empId", str(u, "empId"));
            c.addProperty("name", str(u, "name"));
            c.addProperty("content", req.param("content"));
            c.addProperty("hiddenName", Boolean.parseBoolean(req.param("hiddenName")));
            c.addProperty("createTime", System.currentTimeMillis());
            synchronized (store) {
                store.list("comments").add(c);
            }
            return ok(null);
        }));
        r.route("/widget/comment/list", req -> withUser(req, u -> {
            List<JsonObject> all = new java.util.ArrayList<>();
            synchronized (store) {
                for (JsonElement e : store.list("comments")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!String.valueOf(req.param("identifier")).equals(str(c, "identifier"))) continue;
                    JsonObject o = c.deepCopy();
                    if (o.get("hiddenName").getAsBoolean()) o.remove("name");
                    o.addProperty("score", score(str(c, "identifier"), str(c, "empId")));
                    all.add(0, o);
                }
            }
            int size = 10, page = Math.max(1, req.param("pageNum") == null ? 1 : Integer.parseInt(req.param("pageNum")));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("total", all.size());
            o.addProperty("pageNum", page);
            o.addProperty("pages", (all.size() + size - 1) / size);
            return ok(o);
        }));
        r.route("/widget/comment/getCommentAndScore", req -> withUser(req, u -> {
            String id = req.param("identifier");
            int comments = 0;
            float sum = 0;
            int scores = 0;
            synchronized (store) {
                for (JsonElement e : store.list("comments")) if (String.valueOf(id).equals(str(e.getAsJsonObject(), "identifier"))) comments++;
                for (JsonElement e : store.list("scores")) {
                    if (String.valueOf(id).equals(str(e.getAsJsonObject(), "identifier"))) {
                        sum += e.getAsJsonObject().get("score").getAsFloat();
                        scores++;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("identifier", id);
            o.addProperty("commentNum", comments);
            o.addProperty("score", scores == 0 ? 0 : sum / scores);
            return ok(o);
        }));
        // a module package given by file id (URL.getDownloadUrl): the stored file of that id
        r.route("/mapservice/files/down/*", req -> {
            byte[] data = store.file(req.path.substring(req.path.lastIndexOf('/') + 1));
            if (data == null) req.status = 404;
            return data == null ? fail(404, "no such file: " + req.path) : data;
        });
        r.route("/app/widget/snapshot", req -> {
            JsonObject m = store.find("modules", "identifier", req.param("identifier"));
            if (m == null) return fail(404, "no such module");
            JsonArray out = new JsonArray();
            if (m.has("snapshots")) {
                int seq = 0;
                for (JsonElement e : m.getAsJsonArray("snapshots")) {
                    JsonObject o = new JsonObject();
                    o.add("url", e);
                    o.addProperty("seq", seq++);
                    out.add(o);
                }
            }
            return ok(out);
        });
        r.route("/sysconfig/v5/app/getServers", req -> ok(servers(req.param("platform"), req.param("appKey"), false)));
        r.route("/sysconfig/v5/app/getServers/scope", req -> ok(servers(req.param("platform"), req.param("appKey"), false)));
        r.route("/sysconfig/v5/servers", req -> ok(servers("android", null, true)));
        // one entry {code, value} by its key (SourceIdToAppKeyConverterImpl), null when none is stored
        r.route("/sysconfig/v5/app/getServerConfig", req -> {
            for (JsonElement e : servers(req.param("platform"), req.param("appkey"), false)) {
                if (String.valueOf(req.param("key")).equals(str(e.getAsJsonObject(), "code"))) return ok(e);
            }
            return ok(null);
        });
        // the login screen's links (LoginHrefBean): stored "loginHrefs" {appKey (none: every app), hrefName,
        // hrefContent, icon, url, position, seq}
        r.route("/app/getLoginHref", req -> {
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("loginHrefs")) {
                    String k = str(e.getAsJsonObject(), "appKey");
                    if (k == null || k.equals(req.param("appKey"))) out.add(e);
                }
            }
            return ok(out);
        });
        // the found tab's setting (FoundFragment): the stored "findMenus" {findMenuName, findMenuNameEn, findMenuGroup,
        // icon, hrefContent, seq, identifier} and the style the seed's "findStyle" names (1 list, 2 web page; 1 if none)
        r.route("/app/getFindSetting", req -> withUser(req, u -> {
            JsonObject out = new JsonObject();
            synchronized (store) {
                out.addProperty("findStyle", store.seed.has("findStyle") ? str(store.seed, "findStyle") : "1");
                out.add("findMenuList", store.list("findMenus").deepCopy());
            }
            return ok(out);
        }));
        // the apps configured for a group chat (GroupAppRestClient.get): stored "groupApps"
        // {groupId, id, identifier, widgetId, extra}
        r.route("/groupApplication/get", req -> withUser(req, u -> ok(groupApps(req.param("groupId"), true))));
        // the apps the user may add to that group chat (GroupAppRestClient.getUserApps)
        r.route("/groupApplication/getUserApps", req -> withUser(req, u -> ok(groupApps(req.param("groupId"), false))));
        // both lists for the group's owner and managers (getAdminApps): GroupAdminApps
        r.route("/groupApplication/getAdminApps", req -> withUser(req, u -> {
            JsonObject out = new JsonObject();
            out.add("addedUserWidgets", groupApps(req.param("groupId"), true));
            out.add("notAddedUserWidgets", groupApps(req.param("groupId"), false));
            return ok(out);
        }));
        // the group's new app list (GroupAppRestClient.save: {groupId, rels [{widgetId, identifier, extra}]}) replaces its stored "groupApps"
        r.route("/groupApplication/save", req -> withUser(req, u -> {
            JsonElement body = req.json();
            String group = body != null && body.isJsonObject() ? str(body.getAsJsonObject(), "groupId") : null;
            if (group == null) return fail(400, "groupId is required");
            synchronized (store) {
                for (java.util.Iterator<JsonElement> it = store.list("groupApps").iterator(); it.hasNext(); ) {
                    if (group.equals(str(it.next().getAsJsonObject(), "groupId"))) it.remove();
                }
                JsonElement rels = body.getAsJsonObject().get("rels");
                for (JsonElement e : rels != null && rels.isJsonArray() ? rels.getAsJsonArray() : new JsonArray()) {
                    JsonObject app = e.getAsJsonObject().deepCopy();
                    app.addProperty("groupId", group);
                    app.addProperty("id", store.newId("ga"));
                    store.list("groupApps").add(app);
                }
            }
            return ok(null);
        }));
        // the operation platform's message upload (MopClient.sendMsg): kept as "mopMsgs" {topic, msg};
        r.route("/mop/msg/send", req -> {
            JsonElement body = req.json();
            if (body == null || !body.isJsonObject() || str(body.getAsJsonObject(), "topic") == null) return fail(400, "topic is required");
            synchronized (store) {
                store.list("mopMsgs").add(body);
            }
            return ok(null);
        });
        // a batch of them (MopClient.batchMsg): the Snappy-compressed file part is kept as a stored file, its id in "mopBatches"
        r.route("/mop/msg/batch", req -> {
            RestServer.Part file = req.parts().get("file");
            if (file == null) return fail(400, "file is required");
            synchronized (store) {
                store.list("mopBatches").add(store.putFile("mop-batch", file.bytes));
            }
            return ok(null);
        });
    }

    /**
     * The stored "groupApps" of [groupId] when [added], else the stored modules with a widgetId that
     * the group has not got yet, as {identifier, widgetId}.
     */
    private JsonArray groupApps(String groupId, boolean added) {
        JsonArray in = new JsonArray(), out = new JsonArray();
        synchronized (store) {
            java.util.Set<String> widgets = new java.util.HashSet<>();
            for (JsonElement e : store.list("groupApps")) {
                if (String.valueOf(groupId).equals(str(e.getAsJsonObject(), "groupId"))) {
                    in.add(e);
                    widgets.add(str(e.getAsJsonObject(), "widgetId"));
                }
            }
            if (added) return in;
            for (JsonElement e : store.list("modules")) {
                String widget = str(e.getAsJsonObject(), "widgetId");
                if (widget == null || widgets.contains(widget)) continue;
                JsonObject app = new JsonObject();
                app.addProperty("identifier", str(e.getAsJsonObject(), "identifier"));
                app.addProperty("widgetId", widget);
                out.add(app);
            }
        }
        return out;
    }

    private Object withUser(RestServer.Req req, MucApi.UserHandler h) throws Exception {
        Store.Login l = store.loginOf(req.header("accessToken"));
        JsonObject u = l == null ? null : store.user(l.uid);
        if (u == null) return fail(MucApi.TOKEN_EXPIRED, "access token expired");
        return h.handle(u);
    }

    /** The score [empId] gave module [identifier], 0 when none. */
    private float score(String identifier, String empId) {
        for (JsonElement e : store.list("scores")) {
            JsonObject o = e.getAsJsonObject();
            if (identifier.equals(str(o, "identifier")) && empId.equals(str(o, "empId"))) return o.get("score").getAsFloat();
        }
        return 0;
    }

    private Object checkUpdate(String appKey, String clientVersion) {
        JsonObject v = store.find("appVersions", "appKey", appKey);
        if (v == null) return fail(404, "unknown app: " + appKey);
        JsonObject latest = v.deepCopy();
        latest.remove("appKey");
        latest.addProperty("hasNewVersion", clientVersion != null && !clientVersion.isEmpty() && compare(str(v, "version"), clientVersion) > 0);
        JsonObject r = new JsonObject();
        r.add("latestVersion", latest);
        r.addProperty("existencePatch", false);
        return ok(r);
    }

    /** Compares dotted versions numerically ("1.10" > "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object userWidgets(RestServer.Req req) {
        Store.Login l = store.loginOf(req.header("accessToken"));
        JsonObject u = l == null ? null : store.user(l.uid);
        if (u == null) return fail(MucApi.TOKEN_EXPIRED, "access token expired");
        return ok(widgets(u));
    }

    /** GetWidgets: the modules [u] may see (all when null), with its favorites marked. */
    private JsonObject widgets(JsonObject u) {
        JsonArray widgets = new JsonArray();
        long timestamp = 0;
        synchronized (store) {
            for (JsonElement e : store.list("modules")) {
                JsonObject m = e.getAsJsonObject();
                if (u != null && !visible(m, u)) continue;
                widgets.add(module(m, u));
                if (m.has("updateTime")) timestamp = Math.max(timestamp, m.get("updateTime").getAsLong());
            }
        }
        JsonObject r = new JsonObject();
        r.add("widgets", widgets);
        r.add("categories", store.list("categories").deepCopy());
        r.addProperty("timestamp", timestamp);
        return r;
    }

    private static boolean visible(JsonObject m, JsonObject u) {
        if (!m.has("visibleTo")) return true;
        for (JsonElement e : m.getAsJsonArray("visibleTo")) if (e.getAsString().equals(str(u, "uid"))) return true;
        return false;
    }

    private JsonObject module(JsonObject m, JsonObject u) {
        JsonObject o = m.deepCopy();
        o.remove("visibleTo");
        List<String> favs = u == null ? new java.util.ArrayList<>() : favorites(u);
        int fav = favs.indexOf(str(m, "identifier"));
        o.addProperty("favorite", fav >= 0);
        // the client shows favourites by descending seq, the first one highest
        if (fav >= 0) o.addProperty("seq", favs.size() - fav);
        o.addProperty("hasAuth", true);
        o.addProperty("auth", true);
        // a module with a card ("showCard") is among the user's cards when its widgetId is in the user's
        // "widgetCards" (the module's own favCard until the user saves), the first one highest
        if (u != null && u.has("widgetCards") && m.has("showCard")) {
            List<String> cards = new java.util.ArrayList<>();
            for (JsonElement e : u.getAsJsonArray("widgetCards")) cards.add(e.getAsString());
            int card = cards.indexOf(str(m, "widgetId"));
            o.addProperty("favCard", card >= 0);
            o.addProperty("cardSeq", card >= 0 ? cards.size() - card : 0);
        }
        if (m.has("showCard")) o.addProperty("cardStatus", o.has("favCard") && o.get("favCard").getAsBoolean() ? 1 : 0);
        return o;
    }

    private List<String> favorites(JsonObject u) {
        List<String> out = new java.util.ArrayList<>();
        if (u.has("favorites")) for (JsonElement e : u.getAsJsonArray("favorites")) out.add(e.getAsString());
        return out;
    }

    private Object widget(RestServer.Req req) {
        JsonObject m = store.find("modules", "identifier", req.param("identifier"));
        if (m == null) return fail(404, "no such module: " + req.param("identifier"));
        Store.Login l = store.loginOf(req.header("accessToken"));
        JsonObject u = l == null ? null : store.user(l.uid);
        if (u != null && !visible(m, u) && !"true".equals(req.param("withoutCheckAuthority"))) {
            return fail(403, "no authority for module " + req.param("identifier"));
        }
        return ok(module(m, u));
    }

    private Object favorites(RestServer.Req req, String op) {
        Store.Login l = store.loginOf(req.header("accessToken"));
        JsonObject u = l == null ? null : store.user(l.uid);
        if (u == null) return fail(MucApi.TOKEN_EXPIRED, "access token expired");
        List<String> ids = req.params("modules");
        for (String id : ids) if (store.find("modules", "identifier", id) == null) return fail(404, "no such module: " + id);
        synchronized (store) {
            List<String> fav = favorites(u);
            if (op.equals("add")) {
                for (String id : ids) if (!fav.contains(id)) fav.add(id);
            } else if (op.equals("remove")) {
                fav.removeAll(ids);
            } else {
                List<String> rest = new java.util.ArrayList<>(fav);
                rest.removeAll(ids);
                fav = new java.util.ArrayList<>(ids);
                fav.addAll(rest);
            }
            JsonArray a = new JsonArray();
            fav.forEach(a::add);
            u.add("favorites", a);
        }
        return ok(null);
    }

    private JsonArray adverts(String page) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("adverts")) {
            if (page.equals(str(e.getAsJsonObject(), "page"))) out.add(e);
        }
        return out;
    }

    private JsonObject adPage(String page) {
        JsonObject p = new JsonObject();
        JsonArray list = adverts(page);
        p.addProperty("adDisplay", list.size() > 0);
        p.add("adList", list);
        return p;
    }

    private Object eraseState(String id, String state, String reason) {
        JsonObject o = store.find("dataErase", "id", id);
        if (o == null) return fail(404, "no such data-erase order: " + id);
        synchronized (store) {
            o.addProperty("state", state);
            if (reason != null) o.addProperty("reason", reason);
        }
        return ok(null);
    }

    /** Sysconfig entries {code, value} for [platform] (and [appKey] where an entry names one). */
    private JsonArray servers(String platform, String appKey, boolean valueAsText) {
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.list("sysconfig")) {
                JsonObject o = e.getAsJsonObject();
                String p = str(o, "platform"), k = str(o, "appKey");
                if (p != null && platform != null && !p.equalsIgnoreCase(platform)) continue;
                if (k != null && appKey != null && !k.equals(appKey)) continue;
                JsonObject x = new JsonObject();
                x.addProperty("code", str(o, "code"));
                if (valueAsText) x.addProperty("value", str(o, "value"));
                else x.add("value", o.get("value"));
                out.add(x);
            }
        }
        return out;
    }
}
