// Stands in for the org server's contact search (OrgRestClient.search, GET organization/search):
// the stored users whose name, English name, account, mobile or mail contain the keyword; and its
// department search (GET organization/dept/search): the departments whose name contains it.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/** Search page {list, total} of org users (fields as OrgApi's emp, first department). */
public class SearchApi {
    private final Store store;

    SearchApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        r.route("/organization/search", req -> r.withLogin(req, (l, me) -> {
            String key = req.param("search") == null ? "" : req.param("search").toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("users")) {
                JsonObject u = e.getAsJsonObject();
                for (String f : new String[]{"name", "nameEn", "account", "mobile", "email"}) {
                    if (!key.isEmpty() && str(u, f) != null && str(u, f).toLowerCase(Locale.ROOT).contains(key)) {
                        found.add(emp(u));
                        break;
                    }
                }
            }
            return ok(RestServer.page(found, RestServer.num(req.param("pageNum"), 1), RestServer.num(req.param("pageSize"), 20)));
        }));
        OrgApi org = new OrgApi(store);
        r.route("/organization/dept/search", req -> r.withLogin(req, (l, me) -> {
            String key = req.param("search") == null ? "" : req.param("search").toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("departments")) {
                JsonObject d = e.getAsJsonObject();
                for (String f : new String[]{"deptName", "deptNameEn"}) {
                    if (!key.isEmpty() && str(d, f) != null && str(d, f).toLowerCase(Locale.ROOT).contains(key)) {
                        found.add(org.dept(d));
                        break;
                    }
                }
            }
            return ok(RestServer.page(found, RestServer.num(req.param("pageNum"), 1), RestServer.num(req.param("pageSize"), 20)));
        }));
    }

    private JsonObject emp(JsonObject u) {
        JsonArray depts = u.getAsJsonArray("deptIds");
        String deptId = depts == null || depts.size() == 0 ? null : depts.get(0).getAsString();
        JsonObject d = store.find("departments", "deptId", deptId);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(u, "empId"));
        o.addProperty("uid", str(u, "uid"));
        o.addProperty("cn", str(u, "name"));
        o.addProperty("en", str(u, "nameEn"));
        o.addProperty("mail", str(u, "email"));
        o.addProperty("mobile", str(u, "mobile"));
        o.addProperty("positionName", str(u, "position"));
        o.addProperty("photo", str(u, "headPhoto"));
        o.addProperty("visible", true);
        o.addProperty("departmentId", deptId);
        o.addProperty("departmentName", str(d, "deptName"));
        o.addProperty("departmentNameEn", str(d, "deptNameEn"));
        return o;
    }
}
