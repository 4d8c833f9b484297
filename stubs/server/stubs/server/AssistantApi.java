// Stands in for the robot-assistant service (MrmRestClient under host + /mrm/v5/app/): the person
// assistants a user is authorized for, and each user's switch of them.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/**
 * Seed "personAssistants" [{id, name, description, instructions, isRemind (1: has the reminder switch),
 * authUids}]; a user's status (1 on,
 * 0 off) of each is kept in the user's "assistantStatus" {id: status}.
 */
public class AssistantApi {
    private static final String PREFIX = "/mrm/v5/app/assistant/person/";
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
        r.route(PREFIX + "save", req -> withUser(req, u -> {
            JsonObject body = req.json().getAsJsonObject();
            JsonObject a = store.find("personAssistants", "id", str(body, "id"));
            if (a == null || !authorized(a, u)) return fail(404, "no such assistant");
            if (!u.has("assistantStatus")) u.add("assistantStatus", new JsonObject());
            u.getAsJsonObject("assistantStatus").addProperty(str(a, "id"), body.get("status").getAsInt());
            return ok(null);
        }));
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
