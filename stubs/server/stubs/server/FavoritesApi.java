// Stands in for the favorites service (FavoritesClient under mam_api): a user's saved messages
// and links, added, listed (by type, subtypes and keyword, a page at a time) and deleted.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/** Favorites live in the store's list "favorites", each with the uid of its owner. */
public class FavoritesApi {
    private final Store store;

    FavoritesApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        r.route("/favorite/add", req -> withLogin(req, l -> {
            JsonObject f = new JsonObject();
            String id = store.newId("fav");
            f.addProperty("id", id);
            f.addProperty("owner", l.uid);
            f.addProperty("appId", l.appKey);
            f.addProperty("mip", req.param("mip"));
            f.addProperty("mid", req.param("mip"));
            f.addProperty("favoriteMip", req.param("mip"));
            f.addProperty("username", req.param("userName"));
            f.addProperty("favoriteType", Integer.parseInt(req.param("type")));
            f.addProperty("favoriteSubtype", Integer.parseInt(req.param("subtype")));
            f.addProperty("title", req.param("title"));
            f.addProperty("content", req.param("content"));
            f.addProperty("sourceName", req.param("sourceName"));
            f.addProperty("favoriteTime", System.currentTimeMillis());
            f.addProperty("state", 0);
            synchronized (store) {
                store.list("favorites").add(f);
            }
            return ok(id);
        }));
        r.route("/favorite/delete", req -> withLogin(req, l -> {
            List<String> ids = req.params("ids");
            synchronized (store) {
                JsonArray all = store.list("favorites");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject f = all.get(i).getAsJsonObject();
                    if (l.uid.equals(str(f, "owner")) && ids.contains(str(f, "id"))) all.remove(i);
                }
            }
            return ok(null);
        }));
        r.route("/favorite/list", req -> withLogin(req, l -> {
            JsonElement body = req.json();
            JsonObject q = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            String keyword = str(q, "keyword");
            String type = str(q, "favoriteType");
            List<String> subtypes = str(q, "favoriteSubtype") == null ? null : Arrays.asList(str(q, "favoriteSubtype").split(","));
            int size = q.has("pageSize") ? q.get("pageSize").getAsInt() : 20;
            int page = Math.max(1, q.has("pageNum") ? q.get("pageNum").getAsInt() : 1);
            List<JsonObject> found = new ArrayList<>();
            synchronized (store) {
                for (JsonElement e : store.list("favorites")) {
                    JsonObject f = e.getAsJsonObject();
                    if (!l.uid.equals(str(f, "owner"))) continue;
                    if (type != null && !type.equals(str(f, "favoriteType"))) continue;
                    if (subtypes != null && !subtypes.contains(str(f, "favoriteSubtype"))) continue;
                    if (keyword != null && !(String.valueOf(str(f, "content")) + " " + str(f, "title")).toLowerCase().contains(keyword.toLowerCase())) continue;
                    JsonObject o = f.deepCopy();
                    o.remove("owner");
                    found.add(0, o);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(found.get(i));
            JsonObject p = new JsonObject();
            p.add("list", list);
            p.addProperty("pageNum", page);
            p.addProperty("pageSize", size);
            p.addProperty("total", found.size());
            p.addProperty("isFirstPage", page == 1);
            p.addProperty("hasNextPage", page * size < found.size());
            return ok(p);
        }));
    }

    interface LoginHandler {
        Object handle(Store.Login l) throws Exception;
    }

    private Object withLogin(RestServer.Req req, LoginHandler h) throws Exception {
        Store.Login l = store.loginOf(req.header("accessToken"));
        return l == null ? fail(MucApi.TOKEN_EXPIRED, "access token expired") : h.handle(l);
    }
}
