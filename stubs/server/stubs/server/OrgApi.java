// Stands in for the org directory service (OrgRestClient under contacts_api): departments and
// employees of the seed, as the contacts tab and the newer people picker (muc ext/org) load them,
// and each user's own contact groups (with the remarks kept on them).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/**
 * User access to departments outside the user's own: seed "userAccess" [{uid, code, value, deptIdPath,
 * deptNamePath, name, sourceId}]. Departments: seed "departments" {deptId, deptName, deptNameEn, parentId, seq}; a user belongs to
 * each of its "deptIds" (one OrganizationUser row per department). Paths join the ids (and names)
 * from the root with '/'. Contact groups: the user's "contactGroups" [{id, name, type, seq, createTime,
 * contactUserMaps [{uid, appKey, groupId}]}]; a contact added without a group goes to the followed
 * group (type 1), made on first use. The person card: seed "vcardFields" [{fieldCode, fieldName,
 * fieldNameEn, userKey (the user's key holding the value), fieldCategory, sequence}] and "phoneAreas"
 * [{number (a mobile's prefix), province, city}]. Every call needs the access token of a login.
 */
public class OrgApi {
    private final Store store;

    OrgApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        r.route("/organization/depts", req -> withLogin(req, () -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : children(req.param("deptId"))) out.add(dept(d));
            return ok(out);
        }));
        r.route("/organization/deptsForInit", req -> withLogin(req, () -> {
            // the departments on the path to deptId and the children of each, the roots included
            JsonArray out = new JsonArray();
            List<String> seen = new ArrayList<>();
            List<String> path = new ArrayList<>(ancestors(req.param("deptId")));
            path.add(0, null);
            for (String p : path) {
                for (JsonObject d : children(p)) {
                    if (!seen.contains(str(d, "deptId"))) {
                        seen.add(str(d, "deptId"));
                        out.add(dept(d));
                    }
                }
            }
            return ok(out);
        }));
        Handler emps = req -> withLogin(req, () -> {
            String deptId = req.param("deptId");
            if (deptId == null || store.find("departments", "deptId", deptId) == null) return fail(404, "no such department: " + deptId);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("users")) {
                if (deptIds(e.getAsJsonObject()).contains(deptId)) out.add(emp(e.getAsJsonObject(), deptId));
            }
            return ok(out);
        });
        r.route("/organization/empsForInit", emps::handle);
        r.route("/organization/empsByDept", emps::handle);
        Handler emp = req -> withLogin(req, () -> {
            JsonObject u = req.param("targetUid") != null ? store.user(req.param("targetUid"))
                    : store.find("users", "empId", req.param("targetEmpId"));
            if (u == null) return fail(404, "no such user");
            List<String> depts = deptIds(u);
            String deptId = depts.contains(req.param("deptId")) ? req.param("deptId") : depts.isEmpty() ? null : depts.get(0);
            return ok(emp(u, deptId));
        });
        r.route("/organization/emp", emp::handle);
        r.route("/contacts/secure/v5/app/emp/empInfo", emp::handle);
        // EmpExtInfo of uidToGet: the signature and photo the user center keeps for the user
        r.route("/contacts/secure/v5/app/emp/getExtInfo", req -> withLogin(req, () -> {
            JsonObject u = store.user(req.param("uidToGet"));
            if (u == null) return fail(404, "no such user: " + req.param("uidToGet"));
            JsonObject o = new JsonObject();
            o.addProperty("sign", str(u, "signature"));
            o.addProperty("headPhoto", str(u, "headPhoto"));
            return ok(o);
        }));
        // VCardExtInfo of accessEmpId (the person card, V5MeActivity): the seed's card fields with the
        // user's values, names in the request's locale, and the area of the user's mobile
        r.route("/emp/checkUserDetailAccess", req -> withLogin(req, () -> {
            JsonObject u = store.find("users", "empId", req.param("accessEmpId"));
            if (u == null) return fail(404, "no such employee: " + req.param("accessEmpId"));
            boolean en = String.valueOf(req.header("locale")).startsWith("en");
            JsonArray fields = new JsonArray();
            for (JsonElement e : store.list("vcardFields")) {
                JsonObject f = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("fieldCode", str(f, "fieldCode"));
                o.addProperty("fieldName", str(f, en ? "fieldNameEn" : "fieldName"));
                o.addProperty("fieldValue", "FD_Dept".equals(str(f, "fieldCode")) ? pathOf(deptIds(u).isEmpty() ? null
                        : deptIds(u).get(0), en ? "deptNameEn" : "deptName") : str(u, str(f, "userKey")));
                o.addProperty("fieldCategory", f.get("fieldCategory").getAsInt());
                o.addProperty("sequence", f.get("sequence").getAsInt());
                fields.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("fieldList", fields);
            o.addProperty("isDisplayNull", false);
            for (JsonElement e : store.list("phoneAreas")) {
                String mobile = String.valueOf(str(u, "mobile"));
                if (mobile.startsWith(str(e.getAsJsonObject(), "number"))) o.add("phoneArea", e.deepCopy());
            }
            o.addProperty("sign", str(u, "signature"));
            o.addProperty("headPhoto", str(u, "headPhoto"));
            o.addProperty("cacheInterval", 0);
            return ok(o);
        }));
        r.route("/access/getUserAccessList", req -> {
            Store.Login l = store.loginOf(req.header("accessToken"));
            if (l == null) return fail(MucApi.TOKEN_EXPIRED, "access token expired");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("userAccess")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                if (!l.uid.equals(str(a, "uid"))) continue;
                a.remove("uid");
                out.add(a);
            }
            return ok(out);
        });
        // The picker's department lists: the whole tree, as the one source "org".
        r.route("/muc/v5/app/ext/org/getDeptBySource", req -> withLogin(req, () -> ok(allDepts())));
        r.route("/muc/v5/app/ext/org/getAllDept", req -> withLogin(req, () -> {
            JsonObject source = new JsonObject();
            source.addProperty("sourceId", "org");
            source.add("deptList", allDepts());
            JsonArray out = new JsonArray();
            out.add(source);
            return ok(out);
        }));
        // The users of the given departments and of the departments below them, each once.
        r.route("/muc/v5/app/ext/org/getCurAndDescDeptEmp", req -> withLogin(req, () -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : req.json().getAsJsonObject().getAsJsonArray("deptIdList")) ids.add(e.getAsString());
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("users")) {
                for (String d : deptIds(e.getAsJsonObject())) {
                    List<String> path = ancestors(d);
                    if (path.stream().anyMatch(ids::contains)) {
                        out.add(emp(e.getAsJsonObject(), d));
                        break;
                    }
                }
            }
            return ok(out);
        }));
        r.route("/contacts/listContactsGroupByEmpId", req -> withUser(req, u -> ok(groups(u).deepCopy())));
        r.route("/contacts/add", req -> withUser(req, u -> {
            String fUid = req.param("fUid"), gId = req.param("gId");
            if (store.user(fUid) == null) return fail(404, "no such user: " + fUid);
            JsonObject group = null;
            for (JsonElement e : groups(u)) {
                JsonObject g = e.getAsJsonObject();
                if (gId == null || gId.isEmpty() ? "1".equals(str(g, "type")) : gId.equals(str(g, "id"))) group = g;
            }
            if (group == null && gId != null && !gId.isEmpty()) return fail(404, "no such group: " + gId);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("id", store.newId("g"));
                group.addProperty("name", "");
                group.addProperty("type", 1);
                group.addProperty("seq", 0);
                group.addProperty("createTime", System.currentTimeMillis());
                group.add("contactUserMaps", new JsonArray());
                groups(u).add(group);
            }
            JsonArray maps = group.getAsJsonArray("contactUserMaps");
            for (JsonElement m : maps) if (fUid.equals(str(m.getAsJsonObject(), "uid"))) return ok(null);
            JsonObject map = new JsonObject();
            map.addProperty("uid", fUid);
            map.addProperty("appKey", req.param("fAppKey"));
            map.addProperty("groupId", str(group, "id"));
            maps.add(map);
            return ok(null);
        }));
        r.route("/contacts/remove", req -> withUser(req, u -> {
            for (JsonElement g : groups(u)) {
                JsonArray maps = g.getAsJsonObject().getAsJsonArray("contactUserMaps");
                for (int i = maps.size() - 1; i >= 0; i--) {
                    if (String.valueOf(req.param("fUid")).equals(str(maps.get(i).getAsJsonObject(), "uid"))) maps.remove(i);
                }
            }
            return ok(null);
        }));
        // a contact group the user made (ContactsDemoActivity's delete): gone with its entries
        r.route("/contacts/removeGroup", req -> withUser(req, u -> {
            for (int i = groups(u).size() - 1; i >= 0; i--) {
                if (!String.valueOf(req.param("gId")).equals(str(groups(u).get(i).getAsJsonObject(), "id"))) continue;
                groups(u).remove(i);
                return ok(null);
            }
            return fail(404, "no such group: " + req.param("gId"));
        }));
        // a contact's remark (McRemarksEditActivity, ExtClient.updateMemo): the memo goes into the extras of the
        // user's contact entries of fUid, as the app keeps it (ContactUserMap.extras {"memo": ...})
        r.route("/contacts/v5/app/contacts/updateMemo", req -> withUser(req, u -> {
            boolean found = false;
            for (JsonElement g : groups(u)) {
                for (JsonElement m : g.getAsJsonObject().getAsJsonArray("contactUserMaps")) {
                    if (!String.valueOf(req.param("fUid")).equals(str(m.getAsJsonObject(), "uid"))) continue;
                    String old = str(m.getAsJsonObject(), "extras");
                    JsonObject extras = old == null ? new JsonObject() : JsonParser.parseString(old).getAsJsonObject();
                    extras.addProperty("memo", req.param("memo"));
                    m.getAsJsonObject().addProperty("extras", extras.toString());
                    found = true;
                }
            }
            return found ? ok(null) : fail(404, "not a contact: " + req.param("fUid"));
        }));
        r.route("/organization/userCount", req -> withLogin(req, () -> {
            List<String> uids = new ArrayList<>();
            String depts = req.param("depts");
            for (String id : depts == null ? new String[0] : depts.split(",")) {
                for (JsonElement e : store.list("users")) {
                    JsonObject u = e.getAsJsonObject();
                    for (String d : deptIds(u)) {
                        if ((d.equals(id) || ancestors(d).contains(id)) && !uids.contains(str(u, "uid"))) uids.add(str(u, "uid"));
                    }
                }
            }
            return ok(uids.size());
        }));
    }

    interface Handler {
        Object handle(RestServer.Req req) throws Exception;
    }

    interface Body {
        Object get() throws Exception;
    }

    private Object withLogin(RestServer.Req req, Body body) throws Exception {
        if (store.loginOf(req.header("accessToken")) == null) return fail(MucApi.TOKEN_EXPIRED, "access token expired");
        return body.get();
    }

    interface UserBody {
        Object get(JsonObject user) throws Exception;
    }

    /** Runs [body] with the signed-in user, holding the store (the user's groups change in place). */
    private Object withUser(RestServer.Req req, UserBody body) throws Exception {
        Store.Login l = store.loginOf(req.header("accessToken"));
        JsonObject u = l == null ? null : store.user(l.uid);
        if (u == null) return fail(MucApi.TOKEN_EXPIRED, "access token expired");
        synchronized (store) {
            return body.get(u);
        }
    }

    private static JsonArray groups(JsonObject u) {
        if (!u.has("contactGroups")) u.add("contactGroups", new JsonArray());
        return u.getAsJsonArray("contactGroups");
    }

    private static List<String> deptIds(JsonObject u) {
        List<String> out = new ArrayList<>();
        if (u.has("deptIds")) for (JsonElement e : u.getAsJsonArray("deptIds")) out.add(e.getAsString());
        return out;
    }

    /** The ids from the root down to [deptId], [deptId] included; empty for an unknown id. */
    private List<String> ancestors(String deptId) {
        List<String> out = new ArrayList<>();
        for (JsonObject d = store.find("departments", "deptId", deptId); d != null && !out.contains(str(d, "deptId"));
             d = store.find("departments", "deptId", str(d, "parentId"))) {
            out.add(0, str(d, "deptId"));
        }
        return out;
    }

    private JsonArray allDepts() {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("departments")) out.add(dept(e.getAsJsonObject()));
        return out;
    }

    private List<JsonObject> children(String parentId) {
        List<JsonObject> out = new ArrayList<>();
        boolean root = parentId == null || parentId.isEmpty();
        for (JsonElement e : store.list("departments")) {
            String p = str(e.getAsJsonObject(), "parentId");
            if (root ? p == null || p.isEmpty() : parentId.equals(p)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private String pathOf(String deptId, String key) {
        List<String> names = new ArrayList<>();
        for (String id : ancestors(deptId)) names.add(str(store.find("departments", "deptId", id), key));
        return String.join("/", names);
    }

    JsonObject dept(JsonObject d) {
        String id = str(d, "deptId");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("parentId", str(d, "parentId"));
        o.addProperty("departmentIdPath", String.join("/", ancestors(id)));
        o.addProperty("departmentName", str(d, "deptName"));
        o.addProperty("departmentNameEn", str(d, "deptNameEn"));
        o.addProperty("displayName", str(d, "deptName"));
        o.addProperty("displayNameEn", str(d, "deptNameEn"));
        o.addProperty("isRoot", str(d, "parentId") == null ? "1" : "0");
        o.addProperty("parentName", str(store.find("departments", "deptId", str(d, "parentId")), "deptName"));
        o.addProperty("visible", true);
        int count = 0;
        for (JsonElement e : store.list("users")) if (deptIds(e.getAsJsonObject()).contains(id)) count++;
        o.addProperty("empCount", count);
        o.addProperty("hasSubs", children(id).isEmpty() ? 0 : 1);
        o.addProperty("departmentPathName", pathOf(id, "deptName"));
        o.addProperty("departmentPathNameEn", pathOf(id, "deptNameEn"));
        return o;
    }

    private JsonObject emp(JsonObject u, String deptId) {
        JsonObject d = store.find("departments", "deptId", deptId);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(u, "empId"));
        o.addProperty("uid", str(u, "uid"));
        o.addProperty("cn", str(u, "name"));
        o.addProperty("en", str(u, "nameEn"));
        o.addProperty("mail", str(u, "email"));
        o.addProperty("mobile", str(u, "mobile"));
        o.addProperty("gender", str(u, "gender"));
        o.addProperty("employeeNumber", str(u, "employeeNumber"));
        o.addProperty("positionName", str(u, "position"));
        o.addProperty("signature", str(u, "signature"));
        o.addProperty("photo", str(u, "headPhoto"));
        o.addProperty("visible", true);
        o.addProperty("departmentId", deptId);
        o.addProperty("departmentName", str(d, "deptName"));
        o.addProperty("departmentNameEn", str(d, "deptNameEn"));
        o.addProperty("departmentIdPath", String.join("/", ancestors(deptId)));
        o.addProperty("departmentPathName", pathOf(deptId, "deptName"));
        o.addProperty("departmentPathNameEn", pathOf(deptId, "deptNameEn"));
        o.addProperty("mainPosition", deptId != null && deptId.equals(deptIds(u).isEmpty() ? null : deptIds(u).get(0)));
        o.addProperty("positionIdx", deptIds(u).indexOf(deptId));
        return o;
    }
}
