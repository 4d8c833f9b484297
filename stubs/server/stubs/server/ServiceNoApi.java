// Stands in for the service-number server (ServiceRestClient under mpm_api): service details,
// search and paging, a user's subscriptions, push history, welcome texts, assistant-mode reports.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.num;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/**
 * Services are seed "services" (defaultSub ones are subscribed until the user drops them), their
 * pushes seed "servicePushes". The user record keeps the subscribed sids ("serviceSubs") and the
 * assistant flags reported per service ("serviceFlags", answered as clientFlag).
 */
public class ServiceNoApi {
    static final int PAGE = 20;
    private final Store store;

    ServiceNoApi(Store store) {
        this.store = store;
    }

    interface Handler {
        Object handle(JsonObject user, JsonObject service) throws Exception;
    }

    void register(RestServer r) {
        r.route("/subscription/list", req -> r.withLogin(req, (l, u) -> ok(services(u, "", true))));
        r.route("/subscription/add", req -> withService(r, req, (u, s) -> {
            if (!subs(u).contains(s.get("sid"))) subs(u).add(s.get("sid"));
            return ok(null);
        }));
        r.route("/subscription/delete", req -> withService(r, req, (u, s) -> {
            subs(u).remove(s.get("sid"));
            return ok(null);
        }));
        r.route("/service/get", req -> withService(r, req, (u, s) -> ok(info(u, s))));
        r.route("/service/search", req -> r.withLogin(req, (l, u) -> {
            List<JsonObject> found = services(u, String.valueOf(req.param("like")).toLowerCase(), false);
            // "offset" carries a page number: the search fragments count from 0, the search screen from 1
            JsonObject p = RestServer.page(found, num(req.param("offset"), 0), num(req.param("limit"), PAGE));
            p.addProperty("total", found.size());
            return ok(p);
        }));
        r.route("/service/list", req -> r.withLogin(req, (l, u) -> ok(RestServer.page(services(u, "", false), num(req.param("page"), 1), PAGE))));
        r.route("/push/history", req -> withService(r, req, (u, s) -> {
            List<JsonObject> pushes = new ArrayList<>();
            for (JsonElement e : store.list("servicePushes")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                if (!str(s, "sid").equals(str(p, "sid"))) continue;
                p.add("subscribe", info(u, s));
                p.add("dataMsgList", p.get("msgList"));
                pushes.add(0, p);
            }
            JsonObject page = RestServer.page(pushes, num(req.param("pageNo"), 1), num(req.param("pageSize"), PAGE));
            page.add("pageNo", page.get("pageNum"));
            page.addProperty("lastPage", !page.get("hasNextPage").getAsBoolean());
            return ok(page);
        }));
        r.route("/service/welcome", req -> withService(r, req, (u, s) -> ok(Collections.singletonMap("replyText", str(s, "welcome")))));
        r.route("/assistant/report", req -> withService(r, req, (u, s) -> {
            StickerApi.obj(u, "serviceFlags").addProperty(str(s, "sid"), num(req.param("flag"), 0));
            return ok(null);
        }));
    }

    /** The user's subscribed sids, starting with the default-subscribed services. */
    private synchronized JsonArray subs(JsonObject u) {
        if (!u.has("serviceSubs")) {
            JsonArray a = new JsonArray();
            for (JsonElement e : store.list("services")) if (e.getAsJsonObject().get("defaultSub").getAsBoolean()) a.add(e.getAsJsonObject().get("sid"));
            u.add("serviceSubs", a);
        }
        return u.getAsJsonArray("serviceSubs");
    }

    /** The services (only subscribed ones with [subscribed]) whose texts contain [like], as [u] sees them. */
    private List<JsonObject> services(JsonObject u, String like, boolean subscribed) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("services")) {
            JsonObject s = e.getAsJsonObject();
            if ((str(s, "title") + " " + str(s, "summary") + " " + s.get("titleAll")).toLowerCase().contains(like)
                    && (!subscribed || subs(u).contains(s.get("sid")))) out.add(info(u, s));
        }
        return out;
    }

    private JsonObject info(JsonObject u, JsonObject s) {
        JsonObject o = s.deepCopy(), flags = StickerApi.obj(u, "serviceFlags");
        o.remove("welcome");
        o.addProperty("hasSubed", subs(u).contains(s.get("sid")));
        o.addProperty("clientFlag", flags.has(str(s, "sid")) ? flags.get(str(s, "sid")).getAsInt() : 0);
        return o;
    }

    private Object withService(RestServer r, RestServer.Req req, Handler h) throws Exception {
        return r.withLogin(req, (l, u) -> {
            JsonObject s = store.find("services", "sid", req.param("sid"));
            return s == null ? fail(404, "no such service: " + req.param("sid")) : h.handle(u, s);
        });
    }
}
