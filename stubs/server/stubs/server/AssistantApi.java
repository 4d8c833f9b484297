// Stands in for the robot-assistant service (MrmRestClient under host + /mrm/v5/app/): the person
// assistants a user is authorized for, each user's switch of them and the contacts header's entry to
// one; the group assistants a group's owner or managers add, remove, show or hide, and their webhook keys.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/**
 * Seed "personAssistants" [{id, name, icon, description, instructions, isRemind (1: has the reminder switch),
 * authUids}]; a user's status (1 on,
 * 0 off) of each is kept in the user's "assistantStatus" {id: status}.
 * Seed "groupAssistants" [{id, name, icon, description, instructions, isShowWebhook, authUids}]; those
 * added to a team are kept in the team's "assistants" {id: {groupStatus, webhook}}.
 */
public class AssistantApi {
    private static final String PREFIX = "/mrm/v5/app/assistant/person/";
    private static final String GROUP = "/mrm/v5/app/assistant/group/";
    private final Store store;

    AssistantApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        r.route(PREFIX + "list", req -> withUser(req, u -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("personAssistants")) {
                if (authorized(e.getAsJsonObject(), u)) out.add(info(e.getAsJsonObject(), u));
            }
            return ok(out);
        }));
        r.route(PREFIX + "detail", req -> withUser(req, u -> {
            JsonObject a = store.find("personAssistants", "id", req.param("id"));
            if (a == null || !authorized(a, u)) return fail(404, "no such assistant");
            return ok(info(a, u));
        }));
        // the contacts header's entry: the first person assistant the user is authorized for (else
        // the first one, which the user may not use); its chat peer is the assistant's id
        r.route(PREFIX + "entrance", req -> withUser(req, u -> {
            JsonObject a = null;
            for (JsonElement e : store.list("personAssistants")) {
                if (a == null || !authorized(a, u) && authorized(e.getAsJsonObject(), u)) a = e.getAsJsonObject();
            }
            if (a == null) return fail(404, "no person assistant");
            JsonObject o = new JsonObject();
            o.addProperty("sid", str(a, "id"));
            o.addProperty("sName", str(a, "name"));
            o.addProperty("icon", str(a, "icon"));
            o.addProperty("appKey", store.loginOf(req.header("accessToken")).appKey);
            o.addProperty("auth", authorized(a, u));
            return ok(o);
        }));
        r.route(PREFIX + "save", req -> withUser(req, u -> {
            JsonObject body = req.json().getAsJsonObject();
            JsonObject a = store.find("personAssistants", "id", str(body, "id"));
            if (a == null || !authorized(a, u)) return fail(404, "no such assistant");
            if (!u.has("assistantStatus")) u.add("assistantStatus", new JsonObject());
            u.getAsJsonObject("assistantStatus").addProperty(str(a, "id"), body.get("status").getAsInt());
            return ok(null);
        }));
        registerGroup(r);
    }

    private void registerGroup(RestServer r) {
        r.route(GROUP + "list", req -> withUser(req, u -> {
            JsonArray out = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> e : added(req.param("groupId")).entrySet()) {
                JsonObject a = store.find("groupAssistants", "id", e.getKey());
                if (a != null) out.add(groupInfo(a, e.getValue().getAsJsonObject()));
            }
            return ok(out);
        }));
        r.route(GROUP + "status", req -> withUser(req, u ->
                ok(store.find("groupAssistants", "id", req.param("assistantId")) != null
                        && added(req.param("groupId")).has(req.param("assistantId")))));
        r.route(GROUP + "detail", req -> withUser(req, u -> {
            JsonObject a = store.find("groupAssistants", "id", req.param("assistantId"));
            if (a == null) return fail(404, "no such assistant");
            JsonObject in = added(req.param("groupId")).getAsJsonObject(req.param("assistantId"));
            JsonObject o = groupInfo(a, in);
            o.addProperty("instructions", str(a, "instructions"));
            o.addProperty("isShowWebhook", a.has("isShowWebhook") ? a.get("isShowWebhook").getAsInt() : 0);
            o.addProperty("webhook", str(in, "webhook"));
            return ok(o);
        }));
        r.route(GROUP + "userAssistants", req -> withUser(req, u -> {
            JsonObject added = added(str(req.json().getAsJsonObject(), "groupId"));
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("groupAssistants")) {
                JsonObject a = e.getAsJsonObject();
                if (!authorized(a, u)) continue;
                JsonObject o = groupInfo(a, null);
                o.remove("groupStatus");
                o.addProperty("auth", added.has(str(a, "id")));
                out.add(o);
            }
            return ok(out);
        }));
        r.route(GROUP + "save", req -> withUser(req, u -> {
            JsonObject body = req.json().getAsJsonObject();
            if (!manages(str(body, "groupId"), u)) return fail(403, "only the group's owner or managers change assistants");
            JsonObject added = added(str(body, "groupId"));
            for (JsonElement e : body.getAsJsonArray("relList")) {
                JsonObject rel = e.getAsJsonObject();
                String id = str(rel, "assistantId");
                if (store.find("groupAssistants", "id", id) == null) return fail(404, "no such assistant");
                if ("DEL".equals(str(rel, "methodType"))) {
                    added.remove(id);
                    continue;
                }
                if (!added.has(id)) {
                    JsonObject in = new JsonObject();
                    in.addProperty("webhook", hook(req));
                    added.add(id, in);
                }
                added.getAsJsonObject(id).addProperty("groupStatus", rel.get("groupStatus").getAsInt());
            }
            return ok(null);
        }));
        r.route(GROUP + "resetKey", req -> withUser(req, u -> {
            JsonObject body = req.json().getAsJsonObject();
            JsonObject in = added(str(body, "groupId")).getAsJsonObject(str(body, "assistantId"));
            if (in == null || !manages(str(body, "groupId"), u)) return fail(403, "not an assistant of this group");
            in.addProperty("webhook", hook(req));
            return ok(str(in, "webhook"));
        }));
    }

    /** The assistants added to team [groupId], kept on the team record. */
    private JsonObject added(String groupId) {
        JsonObject t = store.find("teams", "team_id", groupId);
        if (t == null) return new JsonObject();
        if (!t.has("assistants")) t.add("assistants", new JsonObject());
        return t.getAsJsonObject("assistants");
    }

    private boolean manages(String groupId, JsonObject u) {
        JsonObject t = store.find("teams", "team_id", groupId);
        if (t == null) return false;
        for (JsonElement m : t.getAsJsonArray("members")) {
            JsonObject o = m.getAsJsonObject();
            if (str(u, "uid").equals(str(o, "account"))) return "1".equals(str(o, "role")) || "2".equals(str(o, "role"));
        }
        return false;
    }

    private String hook(RestServer.Req req) {
        return "http://" + req.header("Host") + GROUP + "hook?key=" + store.newId("");
    }

    private static JsonObject groupInfo(JsonObject a, JsonObject in) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "icon", "description"}) o.addProperty(k, str(a, k));
        o.addProperty("groupStatus", in != null && in.has("groupStatus") ? in.get("groupStatus").getAsInt() : 0);
        return o;
    }

    interface UserBody {
        Object get(JsonObject user) throws Exception;
    }

    private Object withUser(RestServer.Req req, UserBody body) throws Exception {
        Store.Login l = store.loginOf(req.header("accessToken"));
        JsonObject u = l == null ? null : store.user(l.uid);
        if (u == null) return fail(MucApi.TOKEN_EXPIRED, "access token expired");
        synchronized (store) {
            return body.get(u);
        }
    }

    private static boolean authorized(JsonObject a, JsonObject u) {
        JsonArray uids = a.getAsJsonArray("authUids");
        return uids != null && uids.toString().contains("\"" + str(u, "uid") + "\"");
    }

    private static JsonObject info(JsonObject a, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "description", "instructions"}) o.addProperty(k, str(a, k));
        JsonObject s = u.getAsJsonObject("assistantStatus");
        o.addProperty("status", s != null && s.has(str(a, "id")) ? s.get(str(a, "id")).getAsInt() : 0);
        o.addProperty("isRemind", a.has("isRemind") ? a.get("isRemind").getAsInt() : 0);
        return o;
    }
}
