// Stands in for the org service's paged member list and batch member lookup (OrgRestClient.pageEmpsByDept,
// getEmps): the members as /organization/empsByDept and /organization/emp give them.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static stubs.server.RestServer.ok;

/**
 * "offset" is the page the client is at (0 or 1 = the first); the answer's "offset" is the next page,
 * 0 when none is left, which ends the client's paging.
 */
public class OrgPageApi {
    static final int PAGE = 50;
    private final Store store;

    OrgPageApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        r.route("/organization/pageEmpsByDept", req -> {
            JsonObject all = get(req, "/organization/empsByDept?deptId=", req.param("deptId"));
            if (!all.has("data") || !all.get("data").isJsonArray()) return all; // not logged in, no such department
            JsonArray emps = all.getAsJsonArray("data"), list = new JsonArray();
            int page = Math.max(1, RestServer.num(req.param("offset"), 1));
            for (int i = (page - 1) * PAGE; i < Math.min(emps.size(), page * PAGE); i++) list.add(emps.get(i));
            JsonObject p = new JsonObject();
            p.add("list", list);
            p.addProperty("offset", page * PAGE < emps.size() ? page + 1 : 0);
            p.addProperty("total", emps.size());
            return ok(p);
        });
        // the users named by uid or by empId (comma-separated); unknown ones are left out
        r.route("/organization/getEmps", req -> {
            boolean byUid = req.param("targetUids") != null && !req.param("targetUids").isEmpty();
            String ids = byUid ? req.param("targetUids") : req.param("targetEmpIds");
            JsonArray out = new JsonArray();
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                JsonObject one = get(req, byUid ? "/organization/emp?targetUid=" : "/organization/emp?targetEmpId=", id.trim());
                if (one.has("data") && one.get("data").isJsonObject()) out.add(one.get("data"));
                else if (!one.has("data") && one.has("code") && one.get("code").getAsInt() != 404) return one; // not logged in
            }
            return ok(out);
        });
    }

    /** Asks this server for [path][value] with the caller's access token. */
    private static JsonObject get(RestServer.Req req, String path, String value) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + req.header("Host") + path
                + URLEncoder.encode(String.valueOf(value), "UTF-8")).openConnection();
        c.setRequestProperty("accessToken", String.valueOf(req.header("accessToken")));
        try (InputStreamReader in = new InputStreamReader(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
