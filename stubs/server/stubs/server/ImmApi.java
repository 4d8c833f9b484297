// Stands in for the IM config REST service (imm: ImRestClient under imm_api): the user's feature
// access and file-network config, roaming message history, to-dos, group types, categories, department groups and
// group share files; and for the search client's (search/rest/SearchClient) roaming search and history paging.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/**
 * Roaming history is the messages the IM server stored, of sessions the token's user is in,
 * filtered by the query (sId, begin/end id or timestamp in seconds, type, subTypes "1,2", month
 * "yyyyMM", sort asc/desc, max). Bodies and id lists go out as JSON text, as IMMessage holds them.
 * Feature access: seed "appAccess" [{code, value}] overridden by the user's own "appAccess".
 * Roaming search: the body {keyword, sid, fId, startTime, endTime (seconds), pageSize, scrollId}
 * finds the messages whose text or sender name holds the keyword, newest first; scrollId is the
 * offset of the next page. Paging up gives the page that ends with the given mid, down the page
 * after it. To-dos: the user's "todos" [{mid, time}]; the list gives their messages flagged 0x10
 * with the time they were marked as pendingCreateTime.
 */
public class ImmApi {
    private final Store store;

    ImmApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        r.route("/im/user/cfgNetwork", req -> withUser(req, u -> {
            JsonObject cfg = u.has("cfgNetwork") ? u.getAsJsonObject("cfgNetwork").deepCopy() : new JsonObject();
            // v5 file buckets are numbered: IMFileSenderV5 sends the id and the role as int32
            String bucket = str(store.seed, "imBucket");
            if (!cfg.has("bucket")) cfg.addProperty("bucket", bucket != null && bucket.matches("\\d+") ? bucket : "1");
            if (!cfg.has("role")) cfg.addProperty("role", "1");
            if (!cfg.has("salt")) cfg.addProperty("salt", MucApi.sign(Map.of("uid", str(u, "uid"))).substring(0, 16));
            return ok(cfg);
        }));
        r.route("/im/user/appAccess", req -> withUser(req, u -> ok(access(u))));
        // a group's new head image (GroupManager.uploadHead): the file part is stored and its address
        // answered as the string {"data": {"url"}}, which the client parses
        r.route("/im/team/uploadHead", req -> withUser(req, u -> {
            RestServer.Part file = req.parts().get("file");
            if (file == null) return fail(400, "file is required");
            JsonObject url = new JsonObject(), wrap = new JsonObject();
            url.addProperty("url", r.fileUrl(store.putFile(file.filename, file.bytes)));
            wrap.add("data", url);
            return ok(wrap.toString());
        }));
        r.route("/im/user/appAccessByUid", req -> withUser(req, me -> {
            JsonObject u = store.user(req.param("uid"));
            if (u == null) u = store.user(req.param("uis"));
            return u == null ? fail(404, "no such user") : ok(access(u));
        }));
        r.route("/im/roaming/messages", req -> withUser(req, u -> ok(roaming(str(u, "uid"), query(req)))));
        r.route("/im/roaming/monthMessages", req -> withUser(req, u -> ok(roaming(str(u, "uid"), query(req)))));
        r.route("/im/roaming/messagesByEndId", req -> withUser(req, u -> {
            JsonObject q = query(req);
            q.addProperty("sId", req.param("sid"));
            q.addProperty("sort", "desc");
            return ok(roaming(str(u, "uid"), q));
        }));
        r.route("/im/roaming/messagesSince", req -> withUser(req, u -> {
            JsonObject q = query(req);
            q.addProperty("sId", req.param("sid"));
            q.addProperty("sort", "asc");
            JsonArray page = roaming(str(u, "uid"), q);
            // its reader (ImRestHelper.insertRoamingMsg) takes timestamp as seconds plus timestamp_u % 1000 ms
            for (JsonElement e : page) {
                long ts = e.getAsJsonObject().get("timestamp").getAsLong();
                e.getAsJsonObject().addProperty("timestamp", ts / 1000);
                e.getAsJsonObject().addProperty("timestamp_u", ts % 1000);
            }
            return ok(page);
        }));
        r.route("/mas-api/restful/search/roamMessage", req -> withUser(req, u -> {
            JsonObject b = query(req);
            JsonObject q = new JsonObject();
            q.addProperty("sId", str(b, "sid"));
            q.addProperty("fId", str(b, "fId"));
            q.addProperty("keyword", str(b, "keyword"));
            q.addProperty("beginTimestamp", str(b, "startTime"));
            q.addProperty("endTimestamp", str(b, "endTime"));
            q.addProperty("max", Integer.MAX_VALUE);
            JsonArray found = roaming(str(u, "uid"), q);
            int from = (int) Math.max(0, num(str(b, "scrollId"))), size = (int) Math.max(1, b.has("pageSize") ? num(str(b, "pageSize")) : 20);
            JsonArray hits = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                JsonObject m = found.get(i).getAsJsonObject(), hit = new JsonObject(), data = new JsonObject();
                data.add("msg", m);
                hit.addProperty("cid", str(m, "sId"));
                hit.addProperty("mid", str(m, "mid"));
                hit.add("data", data);
                hits.add(hit);
            }
            JsonObject page = new JsonObject();
            page.addProperty("scrollId", String.valueOf(from + size));
            page.add("data", hits);
            page.addProperty("total", found.size());
            return ok(page);
        }));
        r.route("/imm/roaming/messages/up", req -> withUser(req, u -> {
            JsonObject q = new JsonObject();
            q.addProperty("sId", req.param("sid"));
            q.addProperty("endId", num(req.param("mid")) + 1);
            q.addProperty("max", 20);
            JsonArray page = roaming(str(u, "uid"), q), asc = new JsonArray();
            for (int i = page.size() - 1; i >= 0; i--) asc.add(page.get(i));
            return ok(asc);
        }));
        r.route("/imm/roaming/messages/down", req -> withUser(req, u -> {
            JsonObject q = new JsonObject();
            q.addProperty("sId", req.param("sid"));
            q.addProperty("beginId", req.param("mid"));
            q.addProperty("sort", "asc");
            q.addProperty("max", 20);
            return ok(roaming(str(u, "uid"), q));
        }));
        r.route("/im/todo/add", req -> withUser(req, u -> todo(u, req, true)));
        r.route("/im/todo/delete", req -> withUser(req, u -> todo(u, req, false)));
        r.route("/im/todo/list", req -> withUser(req, u -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : u.has("todos") ? u.getAsJsonArray("todos") : new JsonArray()) {
                JsonObject t = e.getAsJsonObject(), m = message(str(u, "uid"), str(t, "mid"));
                if (m == null) continue;
                m.addProperty("flags", (m.has("flags") ? m.get("flags").getAsInt() : 0) | 0x10);
                m.addProperty("pendingCreateTime", str(t, "time"));
                out.add(m);
            }
            return ok(out);
        }));
        // group types offered when creating a group (GroupMarkHelper): stored "groupTypes" {id, type, name,
        // description, icon, enabled}; enabled=true asks for the enabled ones alone
        r.route("/im/team/typeInfo", req -> withUser(req, u -> {
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("groupTypes")) {
                    if (!"true".equals(req.param("enabled")) || !"false".equals(str(e.getAsJsonObject(), "enabled"))) out.add(e);
                }
            }
            return ok(out);
        }));
        // whether the group type a new group is created with (its id) is still offered
        r.route("/im/team/typeExist", req -> withUser(req, u -> {
            JsonObject t = store.find("groupTypes", "id", req.param("typeInfos"));
            return ok(new JsonPrimitive(t != null && !"false".equals(str(t, "enabled"))));
        }));
        r.route("/im/team/category/list", req -> withUser(req, u -> {
            JsonArray teams = new JsonArray();
            for (String id : strings(u, "teamCategory")) {
                JsonObject t = store.find("teams", "team_id", id);
                if (t != null) teams.add(Teams.info(t));
            }
            JsonObject o = new JsonObject();
            o.add("categoryTeams", teams);
            return ok(o);
        }));
        r.route("/im/team/category/add", req -> withUser(req, u -> category(u, req.param("teamId"), true)));
        r.route("/im/team/category/delete", req -> withUser(req, u -> category(u, req.param("teamId"), false)));
        r.route("/im/team/deptGroups", req -> withUser(req, u -> {
            JsonArray out = new JsonArray();
            for (String id : strings(u, "deptIds")) {
                JsonObject d = store.find("departments", "deptId", id);
                if (d == null) continue;
                JsonObject g = new JsonObject();
                g.addProperty("deptId", id);
                g.addProperty("deptName", str(d, "deptName"));
                g.addProperty("deptMemberCount", deptMembers(id).size());
                g.addProperty("groupId", str(d, "groupId"));
                out.add(g);
            }
            return ok(out);
        }));
        r.route("/im/team/createDeptGroup", req -> withUser(req, u -> {
            String id = req.param("departId");
            JsonObject d = store.find("departments", "deptId", id);
            if (d == null) return fail(404, "no such department: " + id);
            if (str(d, "groupId") != null && store.find("teams", "team_id", str(d, "groupId")) != null) {
                return ok(Teams.info(store.find("teams", "team_id", str(d, "groupId"))));
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("name", str(d, "deptName"));
            JsonObject t = Teams.create(store, str(u, "uid"), fields, deptMembers(id));
            synchronized (store) {
                d.addProperty("groupId", str(t, "team_id"));
            }
            return ok(Teams.info(t));
        }));
        r.route("/im/team/createByDepart", req -> withUser(req, u -> {
            List<String> members = new ArrayList<>(req.params("members"));
            for (String dept : req.params("departId")) {
                for (String id : dept.split(",")) for (String m : deptMembers(id)) if (!members.contains(m)) members.add(m);
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("name", req.param("title"));
            if (req.param("groupType") != null) fields.addProperty("business_type", Integer.parseInt(req.param("groupType")));
            return ok(Teams.info(Teams.create(store, str(u, "uid"), fields, members)));
        }));
        // group share files: the team's stored "shareFiles" (TeamShareFile fields); the list is filtered by the
        // file name holding parentId (the client's keyword) and paged by skip (page number, from 1) and top
        r.route("/im/team/shareFiles", req -> withUser(req, u -> {
            JsonObject t = store.find("teams", "team_id", req.param("sessionId"));
            if (t == null) return fail(404, "no such team");
            String key = req.param("parentId") == null ? "" : req.param("parentId");
            int top = (int) Math.max(1, num(req.param("top"))), from = (int) (Math.max(1, num(req.param("skip"))) - 1) * top;
            JsonArray found = new JsonArray(), page = new JsonArray();
            synchronized (store) {
                for (JsonElement e : t.has("shareFiles") ? t.getAsJsonArray("shareFiles") : new JsonArray()) {
                    if (str(e.getAsJsonObject(), "file_name").contains(key)) found.add(e.deepCopy());
                }
            }
            for (int i = from; i < Math.min(found.size(), from + top); i++) page.add(found.get(i));
            JsonObject o = new JsonObject();
            o.add("sharefilelist", page);
            return ok(o);
        }));
        r.route("/im/team/shareFile/save", req -> withUser(req, u -> {
            JsonObject b = req.json().getAsJsonObject(), f = b.getAsJsonObject("team_sharefile");
            JsonObject t = store.find("teams", "team_id", str(b, "id"));
            if (t == null || f == null) return fail(404, "no such team");
            synchronized (store) {
                if (!t.has("shareFiles")) t.add("shareFiles", new JsonArray());
                long id = 0;
                for (JsonElement e : t.getAsJsonArray("shareFiles")) id = Math.max(id, e.getAsJsonObject().get("sharefile_id").getAsLong());
                f.addProperty("sharefile_id", id + 1);
                f.addProperty("created_at", System.currentTimeMillis());
                t.getAsJsonArray("shareFiles").add(f);
            }
            return ok(f);
        }));
        r.route("/im/team/shareFile/delete", req -> withUser(req, u -> {
            JsonObject b = req.json().getAsJsonObject();
            JsonObject t = store.find("teams", "team_id", str(b, "id"));
            if (t == null || !t.has("shareFiles")) return fail(404, "no such share file");
            synchronized (store) {
                for (JsonElement id : b.getAsJsonArray("sharefiles")) {
                    JsonArray files = t.getAsJsonArray("shareFiles");
                    for (int i = files.size() - 1; i >= 0; i--) {
                        if (files.get(i).getAsJsonObject().get("sharefile_id").getAsLong() == id.getAsLong()) files.remove(i);
                    }
                }
            }
            return ok(new JsonObject());
        }));
    }

    Object withUser(RestServer.Req req, MucApi.UserHandler h) throws Exception {
        Store.Login l = store.loginOf(req.header("accessToken"));
        JsonObject u = l == null ? null : store.user(l.uid);
        if (u == null) return fail(MucApi.TOKEN_EXPIRED, "access token expired");
        return h.handle(u);
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    private List<String> deptMembers(String deptId) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : store.list("users")) {
            if (strings(e.getAsJsonObject(), "deptIds").contains(deptId)) out.add(str(e.getAsJsonObject(), "uid"));
        }
        return out;
    }

    private JsonArray access(JsonObject u) {
        JsonObject merged = new JsonObject();
        for (JsonArray list : new JsonArray[]{store.list("appAccess"),
                u.has("appAccess") ? u.getAsJsonArray("appAccess") : new JsonArray()}) {
            for (JsonElement e : list) merged.add(str(e.getAsJsonObject(), "code"), e);
        }
        JsonArray out = new JsonArray();
        merged.entrySet().forEach(en -> out.add(en.getValue()));
        return out;
    }

    private Object category(JsonObject u, String teamId, boolean add) {
        JsonObject t = store.find("teams", "team_id", teamId);
        if (t == null) return fail(404, "no such team: " + teamId);
        synchronized (store) {
            List<String> ids = strings(u, "teamCategory");
            ids.remove(teamId);
            if (add) ids.add(teamId);
            JsonArray a = new JsonArray();
            ids.forEach(a::add);
            u.add("teamCategory", a);
        }
        return ok(null);
    }

    /** Marks ([add]) or unmarks the body's "mids" as the user's to-dos, each with the time it was marked. */
    private Object todo(JsonObject u, RestServer.Req req, boolean add) {
        JsonElement body = req.json();
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("mids")) return fail(400, "mids are required");
        synchronized (store) {
            JsonArray todos = u.has("todos") ? u.getAsJsonArray("todos") : new JsonArray();
            for (JsonElement mid : body.getAsJsonObject().getAsJsonArray("mids")) {
                for (int i = todos.size() - 1; i >= 0; i--) {
                    if (mid.getAsString().equals(str(todos.get(i).getAsJsonObject(), "mid"))) todos.remove(i);
                }
                if (!add) continue;
                if (message(str(u, "uid"), mid.getAsString()) == null) return fail(404, "no such message: " + mid.getAsString());
                JsonObject t = new JsonObject();
                t.addProperty("mid", mid.getAsString());
                t.addProperty("time", String.valueOf(System.currentTimeMillis()));
                todos.add(t);
            }
            u.add("todos", todos);
        }
        return ok("");
    }

    /** The stored message [mid] of a session [uid] is in, as roaming gives it; null when none. */
    private JsonObject message(String uid, String mid) {
        for (JsonObject m : store.messages()) {
            if (String.valueOf(mid).equals(str(m, "mid")) && inSession(uid, m)) return out(m);
        }
        return null;
    }

    /** The query: the JSON body of a POST, else the request parameters. */
    private static JsonObject query(RestServer.Req req) {
        JsonElement body = "POST".equals(req.method) && req.form.isEmpty() ? req.json() : null;
        if (body != null && body.isJsonObject()) return body.getAsJsonObject();
        JsonObject q = new JsonObject();
        req.params.forEach((k, v) -> q.addProperty(k, v.get(0)));
        return q;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return -1;
        }
    }

    private boolean inSession(String uid, JsonObject m) {
        String sId = str(m, "sId");
        JsonObject t = store.find("teams", "team_id", sId);
        if (t != null) return Teams.members(t).contains(uid);
        return Arrays.asList(sId.split(java.util.regex.Pattern.quote(store.sidDelimiter))).contains(uid)
                || uid.equals(str(m, "fId")) || uid.equals(str(m, "toId"));
    }

    /** The text of a message body: the body itself, or the string values of a JSON body. */
    private static String text(JsonElement body) {
        if (body == null || body.isJsonNull()) return "";
        if (body.isJsonPrimitive()) return body.getAsString();
        StringBuilder b = new StringBuilder();
        if (body.isJsonArray()) for (JsonElement e : body.getAsJsonArray()) b.append(text(e)).append('\n');
        else for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) b.append(text(e.getValue())).append('\n');
        return b.toString();
    }

    private JsonArray roaming(String uid, JsonObject q) {
        String sId = str(q, "sId");
        String subTypes = str(q, "subType") != null ? str(q, "subType") : str(q, "subTypes");
        List<String> subs = subTypes == null || subTypes.isEmpty() ? null : Arrays.asList(subTypes.split(","));
        long beginId = num(str(q, "beginId")), endId = num(str(q, "endId"));
        long beginTs = num(str(q, "beginTimestamp")), endTs = num(str(q, "endTimestamp"));
        int max = (int) Math.max(1, q.has("max") ? num(str(q, "max")) : 100);
        String month = str(q, "month");
        String key = str(q, "keyword") == null ? "" : str(q, "keyword").toLowerCase(java.util.Locale.ROOT);
        boolean asc = "asc".equalsIgnoreCase(str(q, "sort"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : store.messages()) {
            if (sId != null && !sId.equals(str(m, "sId"))) continue;
            if (!inSession(uid, m)) continue;
            long mid = num(str(m, "mid")), ts = m.get("timestamp").getAsLong();
            if (beginId >= 0 && mid <= beginId || endId >= 0 && mid >= endId) continue;
            if (beginTs >= 0 && ts / 1000 < beginTs || endTs >= 0 && ts / 1000 > endTs) continue;
            if (q.has("type") && num(str(q, "type")) != num(str(m, "type"))) continue;
            if (subs != null && !subs.contains(str(m, "subType"))) continue;
            if (str(q, "fId") != null && !str(q, "fId").equals(str(m, "fId"))) continue;
            if (!key.isEmpty() && !(text(m.get("body")) + "\n" + str(m, "fName")).toLowerCase(java.util.Locale.ROOT).contains(key)) continue;
            if (month != null && !new SimpleDateFormat("yyyyMM").format(new Date(ts)).equals(month.replace("-", ""))) continue;
            found.add(m);
        }
        if (!asc) java.util.Collections.reverse(found);
        JsonArray out = new JsonArray();
        for (JsonObject m : found.subList(0, Math.min(max, found.size()))) out.add(out(m));
        return out;
    }

    /** A copy of stored message [m] with its bodies and id lists as JSON text, as IMMessage holds them. */
    private static JsonObject out(JsonObject m) {
        JsonObject o = m.deepCopy();
        for (String k : new String[]{"body", "push", "pushMultiLang", "atIds", "atAppkeys", "readIds", "readAppkeys"}) {
            if (o.has(k) && !o.get(k).isJsonPrimitive() && !o.get(k).isJsonNull()) o.addProperty(k, o.get(k).toString());
        }
        return o;
    }
}
