// Stands in for the workplace page service (MapRestClient's empTags/*): the workplace page, its tags
// and each tag's cards, computed from the stored app-store categories and modules.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/**
 * One tag per stored category (tagIdentifier "category.ID"); its card is an app grid of the category's modules the user may see.
 * The user's chosen tags and their order (saveUserTags) are kept as the user's "tags", the cards kept per tag (saveCardInfo)
 * as the user's "cards"; a page's isPageEdit comes from seed "pages", a tag's isEdit from its category's "cardsEditable".
 */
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
            JsonObject page = store.find("pages", "pageCode", req.param("pageCode"));
            p.addProperty("isPageEdit", page == null || !page.has("isPageEdit") ? 0 : page.get("isPageEdit").getAsInt());
            return ok(p);
        });
        r.route("/empTags/userGetEditTagsInfo", req -> withUser(req, u -> {
            JsonArray tags = new JsonArray();
            synchronized (store) {
                for (JsonObject c : categories(u)) {
                    JsonObject t = new JsonObject();
                    t.addProperty("id", str(c, "id"));
                    t.addProperty("tagIdentifier", "category." + str(c, "id"));
                    t.addProperty("name", str(c, "name"));
                    t.addProperty("configId", str(req.json().getAsJsonObject(), "configId"));
                    t.addProperty("tagType", 0);
                    t.addProperty("auth", chosen(u, str(c, "id")));
                    tags.add(t);
                }
            }
            JsonObject o = new JsonObject();
            o.add("id", req.json().getAsJsonObject().get("configId"));
            o.add("tags", tags);
            return ok(o);
        }));
        r.route("/empTags/saveUserTags", req -> withUser(req, u -> {
            JsonArray ids = new JsonArray();
            for (JsonElement e : req.json().getAsJsonArray()) {
                String id = str(e.getAsJsonObject(), "id");
                if (store.find("categories", "id", id) == null) return fail(404, "no such tag: " + id);
                ids.add(id);
            }
            synchronized (store) {
                u.add("tags", ids);
            }
            return ok(null);
        }));
        r.route("/empTags/getUserTags", req -> withUser(req, u -> {
            JsonArray tags = new JsonArray();
            synchronized (store) {
                for (JsonObject c : categories(u)) {
                    if (!chosen(u, str(c, "id"))) continue;
                    JsonObject t = new JsonObject();
                    t.addProperty("id", str(c, "id"));
                    t.addProperty("tagIdentifier", "category." + str(c, "id"));
                    t.addProperty("name", str(c, "name"));
                    t.addProperty("configId", req.param("configId"));
                    t.add("seq", c.get("seq"));
                    t.addProperty("isEdit", cardsEditable(c));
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
            JsonObject c = null;
            if (tag.startsWith("category.")) {
                c = store.find("categories", "id", tag.substring(9));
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
                if (cardChosen(u, tag, tag + ".apps")) cards.add(card);
            }
            JsonObject o = new JsonObject();
            o.addProperty("tagIdentifier", tag);
            o.addProperty("isEdit", cardsEditable(c));
            o.add("cards", cards);
            return ok(o);
        }));
        r.route("/empTags/userGetEditCardsInfo", req -> withUser(req, u -> {
            String tag = str(req.json().getAsJsonObject(), "tagIdentifier");
            JsonArray cards = new JsonArray();
            JsonObject c = tag != null && tag.startsWith("category.") ? store.find("categories", "id", tag.substring(9)) : null;
            if (c != null) {
                JsonObject card = new JsonObject();
                card.addProperty("id", tag + ".apps");
                card.addProperty("name", str(c, "name"));
                card.addProperty("tagIdentifier", tag);
                card.addProperty("cardType", 0);
                card.addProperty("empId", str(u, "empId"));
                card.addProperty("auth", cardChosen(u, tag, tag + ".apps"));
                cards.add(card);
            }
            JsonObject o = new JsonObject();
            o.addProperty("tagIdentifier", tag);
            o.add("cards", cards);
            return ok(o);
        }));
        r.route("/empTags/saveCardInfo", req -> withUser(req, u -> {
            String tag = req.param("tagIdentifier");
            if (tag == null || !tag.startsWith("category.") || store.find("categories", "id", tag.substring(9)) == null) return fail(404, "no such tag: " + tag);
            JsonArray ids = new JsonArray();
            for (JsonElement e : req.json().getAsJsonArray()) ids.add(str(e.getAsJsonObject(), "id"));
            synchronized (store) {
                if (!u.has("cards")) u.add("cards", new JsonObject());
                u.getAsJsonObject("cards").add(tag, ids);
            }
            return ok(null);
        }));
        r.route("/widget/getWidgetsWithLangByIds", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : req.json().getAsJsonArray()) {
                JsonObject m = store.find("modules", "widgetId", id.getAsString());
                if (m != null) out.add(m);
            }
            return ok(out);
        });
    }

    /** 1 when the cards of category [c]'s tag may be edited (seed "cardsEditable"), else 0. */
    private static int cardsEditable(JsonObject c) {
        return c != null && c.has("cardsEditable") && c.get("cardsEditable").getAsBoolean() ? 1 : 0;
    }

    /** Whether [u] keeps card [id] on tag [tag]; every card is kept until the user saves a choice for the tag. */
    private static boolean cardChosen(JsonObject u, String tag, String id) {
        JsonObject cards = u.getAsJsonObject("cards");
        if (cards == null || !cards.has(tag)) return true;
        for (JsonElement e : cards.getAsJsonArray(tag)) if (e.getAsString().equals(id)) return true;
        return false;
    }

    /** The categories with modules [u] may see: the user's chosen tags first, in the chosen order. */
    private java.util.List<JsonObject> categories(JsonObject u) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        if (u.has("tags")) for (JsonElement id : u.getAsJsonArray("tags")) out.add(store.find("categories", "id", id.getAsString()));
        for (JsonElement e : store.list("categories")) if (!out.contains(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        out.removeIf(c -> c == null || modules(u, str(c, "id")).size() == 0);
        return out;
    }

    /** Whether [u] chose tag [id]; all are chosen until the user saves a choice. */
    private static boolean chosen(JsonObject u, String id) {
        if (!u.has("tags")) return true;
        for (JsonElement e : u.getAsJsonArray("tags")) if (e.getAsString().equals(id)) return true;
        return false;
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
