// Stands in for the workplace page service (MapRestClient's empTags/*): the workplace page, its tags
// and each tag's cards, computed from the stored app-store categories and modules.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/** One tag per stored category (tagIdentifier "category.ID"); its card is an app grid of the category's modules the user may see. */
public class WorkplaceApi {
    private final Store store;

    WorkplaceApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        r.route("/empTags/getPageInfo", req -> {
            JsonObject p = new JsonObject();
            p.addProperty("id", "page." + req.param("pageCode"));
            p.addProperty("pageCode", req.param("pageCode"));
            p.addProperty("isPageEdit", 0);
            return ok(p);
        });
        r.route("/empTags/getUserTags", req -> withUser(req, u -> {
            JsonArray tags = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    if (modules(u, str(c, "id")).size() == 0) continue;
                    JsonObject t = new JsonObject();
                    t.addProperty("id", str(c, "id"));
                    t.addProperty("tagIdentifier", "category." + str(c, "id"));
                    t.addProperty("name", str(c, "name"));
                    t.addProperty("configId", req.param("configId"));
                    t.add("seq", c.get("seq"));
                    tags.add(t);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", req.param("configId"));
            o.add("tags", tags);
            return ok(o);
        }));
        r.route("/empTags/getUserTagCard", req -> withUser(req, u -> {
            String tag = String.valueOf(req.param("tagIdentifier"));
            JsonArray cards = new JsonArray();
            if (tag.startsWith("category.")) {
                JsonArray widgets = new JsonArray();
                synchronized (store) {
                    for (JsonElement e : modules(u, tag.substring(9))) {
                        JsonObject w = new JsonObject();
                        w.add("widgetIdentifier", e.getAsJsonObject().get("identifier"));
                        w.add("name", e.getAsJsonObject().get("name"));
                        widgets.add(w);
                    }
                }
                JsonObject card = new JsonObject();
                card.addProperty("id", tag + ".apps");
                card.addProperty("tagIdentifier", tag);
                card.addProperty("cardType", 0);
                card.addProperty("platformType", 1);
                card.addProperty("isTagConfig", 0);
                card.add("tagWidgets", widgets);
                cards.add(card);
            }
            JsonObject o = new JsonObject();
            o.addProperty("tagIdentifier", tag);
            o.add("cards", cards);
            return ok(o);
        }));
    }

    private JsonArray modules(JsonObject u, String categoryId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("modules")) {
            JsonObject m = e.getAsJsonObject();
            if (!String.valueOf(categoryId).equals(str(m, "categoryId"))) continue;
            boolean visible = !m.has("visibleTo");
            if (!visible) for (JsonElement v : m.getAsJsonArray("visibleTo")) visible |= v.getAsString().equals(str(u, "uid"));
            if (visible) out.add(m);
        }
        return out;
    }

    private Object withUser(RestServer.Req req, MucApi.UserHandler h) throws Exception {
        Store.Login l = store.loginOf(req.header("accessToken"));
        JsonObject u = l == null ? null : store.user(l.uid);
        if (u == null) return fail(MucApi.TOKEN_EXPIRED, "access token expired");
        return h.handle(u);
    }
}
