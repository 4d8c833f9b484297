// Stands in for the IM server's team (group) service and the user settings it keeps: team/*
// requests, user/setCache (the stored settings are also sent after sync/syncDone) and user/delSession.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import static stubs.server.ImServer.envelope;
import static stubs.server.ImServer.error;
import static stubs.server.Store.str;

/**
 * Teams live in seed list "teams": the TeamInfo fields (team_id of 17 digits, name, owner ...) and
 * "members" [{account, accountApp, role ("1" owner, "2" manager, "3" member), nick_in_team, joined_at}].
 * Answers follow GroupManagerImpl: get_teams {teamlist}, create_team {team}, get_team TeamInfo,
 * get_team_members {memberlist}, get_team_memberinfo Member, member and dismiss changes {team_id};
 * get_team and apply_team also answer accounts outside the team. Face-to-face rooms
 * (create_private_group, apply_private_group) live in list "privateGroups". search_own_teams gives
 * {name_match, name_included} ids of the caller's teams by name and by a member's name, search_teams {teamlist} of any team by name.
 * Creating, adding, removing, leaving, dismissing and updating push a group notice (type 2) to the
 * members, as the client's ImGroupNotice reads it; removing (reason 1) and leaving share subType 5.
 * A join request kept for verification reaches the owner and managers (subType 2, in their own
 * "team" sessions); pass_team_apply adds the applicant (subType 4 and 17) and tells them it was
 * accepted (19), reject_team_apply tells the applicant and them (3).
 */
public class Teams {
    private final Store store;
    private final ImServer im;
    private static final Gson GSON = new Gson();
    private static final AtomicLong NEXT_ID = new AtomicLong(10000000000000000L + System.currentTimeMillis() % 1000000000L);

    Teams(Store store, ImServer im) {
        this.store = store;
        this.im = im;
    }

    JsonObject team(String id) {
        JsonObject t = store.find("teams", "team_id", id);
        return t == null || (t.has("valid") && !t.get("valid").getAsBoolean()) ? null : t;
    }

    static List<String> members(JsonObject team) {
        List<String> out = new ArrayList<>();
        for (JsonElement m : team.getAsJsonArray("members")) out.add(str(m.getAsJsonObject(), "account"));
        return out;
    }

    private static JsonObject member(JsonObject team, String account) {
        for (JsonElement m : team.getAsJsonArray("members")) {
            if (account != null && account.equalsIgnoreCase(str(m.getAsJsonObject(), "account"))) return m.getAsJsonObject();
        }
        return null;
    }

    /** TeamInfo of [t]: the stored fields without the member list, with member_num. */
    static JsonObject info(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("members");
        o.addProperty("member_num", t.getAsJsonArray("members").size());
        return o;
    }

    private static JsonObject memberOut(JsonObject t, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.addProperty("team_id", str(t, "team_id"));
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<String> strings(JsonObject data, String key) {
        List<String> out = new ArrayList<>();
        JsonElement a = data.get(key);
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    /** Stores a new team made from the TeamInfo fields of [fields], owned by [owner], with [accounts]. */
    static JsonObject create(Store store, String owner, JsonObject fields, List<String> accounts) {
        synchronized (store) {
            JsonObject t = fields.deepCopy();
            long now = System.currentTimeMillis();
            t.addProperty("team_id", String.valueOf(NEXT_ID.incrementAndGet()));
            if (!t.has("type")) t.addProperty("type", "group");
            t.addProperty("owner", owner);
            t.addProperty("created_at", now);
            t.addProperty("updated_at", now);
            t.addProperty("member_updated_at", now);
            t.addProperty("valid", true);
            t.add("members", new JsonArray());
            addMember(store, t, owner, "1");
            for (String a : accounts) if (member(t, a) == null) addMember(store, t, a, "3");
            store.list("teams").add(t);
            return t;
        }
    }

    static JsonObject addMember(Store store, JsonObject t, String account, String role) {
        JsonObject u = store.user(account);
        JsonObject m = new JsonObject();
        m.addProperty("account", account);
        m.addProperty("accountApp", str(t, "app_key"));
        m.addProperty("role", role);
        m.addProperty("nick_in_team", u == null ? account : str(u, "name"));
        m.addProperty("status", "0");
        m.addProperty("joined_at", now());
        m.addProperty("updated_at", now());
        t.getAsJsonArray("members").add(m);
        return m;
    }

    /**
     * The settings [uid] stored with user/setCache (an empty set when none yet), when newer than
     * the setCacheTimestamp of the client's sync/syncDone; null when the client has them.
     */
    JsonObject cache(String uid, JsonObject syncDone) {
        synchronized (store) {
            JsonObject u = store.user(uid);
            JsonObject cache = u != null && u.has("cache") ? u.getAsJsonObject("cache").deepCopy() : new JsonObject();
            long ts = cache.has("timestamp") ? cache.get("timestamp").getAsLong() : 0;
            return !syncDone.has("setCacheTimestamp") || ts > syncDone.get("setCacheTimestamp").getAsLong() ? cache : null;
        }
    }

    JsonObject handle(ImServer.Conn c, JsonObject req, JsonObject data) {
        int sq = req.get("sq").getAsInt();
        String sid = str(req, "sid"), cid = str(req, "cid");
        JsonObject out = new JsonObject();
        synchronized (store) {
            switch (sid + "/" + cid) {
                case "user/setCache": {
                    JsonObject cache = data.deepCopy();
                    cache.addProperty("timestamp", System.currentTimeMillis() / 1000); // the client's CacheInfo holds an int
                    store.user(c.uid).add("cache", cache);
                    im.push(c.uid, "user", "setCache", cache, null);
                    return envelope(sq, sid, cid, cache);
                }
                case "user/delSession": {
                    JsonObject u = store.user(c.uid);
                    JsonArray deleted = u.has("deletedSessions") ? u.getAsJsonArray("deletedSessions") : new JsonArray();
                    JsonElement ids = data.get("sId");
                    if (ids != null && ids.isJsonArray()) deleted.addAll(ids.getAsJsonArray());
                    else if (ids != null && !ids.isJsonNull()) deleted.add(ids);
                    u.add("deletedSessions", deleted);
                    return envelope(sq, sid, cid, out);
                }
                case "team/get_teams": {
                    JsonArray list = new JsonArray();
                    for (JsonElement e : store.list("teams")) {
                        JsonObject t = e.getAsJsonObject();
                        if (team(str(t, "team_id")) != null && members(t).contains(c.uid)) list.add(info(t));
                    }
                    out.add("teamlist", list);
                    return envelope(sq, sid, cid, out);
                }
                case "team/create_team": {
                    JsonObject t = data.has("team") && data.get("team").isJsonObject() ? data.getAsJsonObject("team") : new JsonObject();
                    JsonObject team = create(store, c.uid, t, strings(data, "accounts"));
                    added(team, c.uid, members(team).subList(1, members(team).size()));
                    out.add("team", info(team));
                    return envelope(sq, sid, cid, out);
                }
                case "team/search_own_teams": {
                    // the caller's groups: ids of those whose name holds [value], then of those with a member whose name does
                    String value = String.valueOf(str(data, "value")).toLowerCase(Locale.ROOT);
                    JsonArray match = new JsonArray(), included = new JsonArray();
                    for (JsonElement e : store.list("teams")) {
                        JsonObject t = e.getAsJsonObject();
                        if (team(str(t, "team_id")) == null || !members(t).contains(c.uid)) continue;
                        if (String.valueOf(str(t, "name")).toLowerCase(Locale.ROOT).contains(value)) {
                            match.add(str(t, "team_id"));
                            continue;
                        }
                        for (JsonElement m : t.getAsJsonArray("members")) {
                            JsonObject u = store.find("users", "uid", str(m.getAsJsonObject(), "account"));
                            String names = str(m.getAsJsonObject(), "account") + "/" + str(m.getAsJsonObject(), "nick_in_team") + "/" + str(u, "name");
                            if (names.toLowerCase(Locale.ROOT).contains(value)) {
                                included.add(str(t, "team_id"));
                                break;
                            }
                        }
                    }
                    out.add("name_match", match);
                    out.add("name_included", included);
                    return envelope(sq, sid, cid, out);
                }
                case "team/search_teams": {
                    // page [pageno] (from 1) of the groups of [type] whose name holds [name]
                    String name = String.valueOf(str(data, "name")).toLowerCase(Locale.ROOT);
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonElement e : store.list("teams")) {
                        JsonObject t = e.getAsJsonObject();
                        if (team(str(t, "team_id")) != null && String.valueOf(str(data, "type")).equals(str(t, "type"))
                                && String.valueOf(str(t, "name")).toLowerCase(Locale.ROOT).contains(name)) found.add(info(t));
                    }
                    int size = data.has("pagesize") ? data.get("pagesize").getAsInt() : 20;
                    int from = (Math.max(1, data.has("pageno") ? data.get("pageno").getAsInt() : 1) - 1) * size;
                    JsonArray list = new JsonArray();
                    for (int i = from; i < Math.min(found.size(), from + size); i++) list.add(found.get(i));
                    out.add("teamlist", list);
                    return envelope(sq, sid, cid, out);
                }
                case "team/create_private_group":
                    return envelope(sq, sid, cid, privateRoom(c.uid, data));
                case "team/apply_private_group": {
                    JsonObject room = store.find("privateGroups", "group_id", str(data, "group_id"));
                    if (room == null || !Teams.members(room).contains(c.uid)) return error(req, 404, "no such face-to-face group");
                    JsonObject team = team(str(room, "team_id"));
                    if (team == null) {
                        JsonObject fields = new JsonObject();
                        fields.addProperty("name", str(data, "nickName"));
                        fields.addProperty("business_type", data.has("business_type") ? data.get("business_type").getAsInt() : 0);
                        team = create(store, c.uid, fields, List.of());
                        room.addProperty("team_id", str(team, "team_id"));
                    } else if (member(team, c.uid) == null) {
                        addMember(store, team, c.uid, "3");
                        touch(team);
                        added(team, c.uid, List.of(c.uid));
                    }
                    out.add("team", info(team));
                    return envelope(sq, sid, cid, out);
                }
                default:
                    break;
            }
            String id = str(data, "id") != null ? str(data, "id")
                    : data.has("team") && data.get("team").isJsonObject() ? str(data.getAsJsonObject("team"), "team_id") : null;
            JsonObject t = team(id);
            if (t == null) return error(req, 404, "no such team: " + id);
            if ("apply_team".equals(cid)) return apply(req, t, c.uid, data);
            JsonObject me = member(t, c.uid);
            if (me == null && !"get_team".equals(cid)) {
                // 19006: not a member; the reply carries no data, so the client reads no member
                JsonObject e = error(req, 19006, "not a member of " + str(t, "team_id"));
                e.remove("data");
                return e;
            }
            boolean manager = "1".equals(str(me, "role")) || "2".equals(str(me, "role"));
            out.addProperty("team_id", str(t, "team_id"));
            switch (cid) {
                case "get_team":
                    return envelope(sq, sid, cid, info(t));
                case "get_team_members": {
                    JsonArray list = new JsonArray();
                    for (JsonElement m : t.getAsJsonArray("members")) list.add(memberOut(t, m.getAsJsonObject()));
                    out.add("memberlist", list);
                    return envelope(sq, sid, cid, out);
                }
                case "get_team_memberinfo": {
                    String account = str(data, "account") != null ? str(data, "account")
                            : str(data, "from") != null ? str(data, "from") : c.uid;
                    JsonObject m = member(t, account);
                    return m == null ? error(req, 404, "no such member: " + account) : envelope(sq, sid, cid, memberOut(t, m));
                }
                case "add_team_members": {
                    List<String> added = new ArrayList<>();
                    for (String a : strings(data, "accounts")) {
                        if (member(t, a) == null) {
                            addMember(store, t, a, "3");
                            added.add(a);
                        }
                    }
                    touch(t);
                    if (!added.isEmpty()) added(t, c.uid, added);
                    return envelope(sq, sid, cid, out);
                }
                case "remove_team_members":
                    if (!manager) return error(req, 403, "only managers remove members");
                    List<String> targets = strings(data, "accounts");
                    List<String> before = members(t);
                    for (String a : targets) {
                        JsonObject m = member(t, a);
                        if (m == null || "1".equals(str(m, "role"))) continue;
                        t.getAsJsonArray("members").remove(m);
                        JsonObject body = left(t, m, c.uid);
                        body.addProperty("reason", 1);
                        body.add("targets", GSON.toJsonTree(targets));
                        notice(t, c.uid, 5, body, before);
                    }
                    touch(t);
                    return envelope(sq, sid, cid, out);
                case "leave_team": {
                    if ("1".equals(str(me, "role"))) return error(req, 403, "the owner cannot leave; dismiss the team");
                    List<String> to = members(t);
                    t.getAsJsonArray("members").remove(me);
                    touch(t);
                    notice(t, c.uid, 5, left(t, me, c.uid), to);
                    return envelope(sq, sid, cid, out);
                }
                case "dismiss_team":
                    if (!"1".equals(str(me, "role"))) return error(req, 403, "only the owner dismisses the team");
                    t.addProperty("valid", false);
                    touch(t);
                    notice(t, c.uid, 11, left(t, me, c.uid), members(t));
                    return envelope(sq, sid, cid, out);
                case "update_team": {
                    JsonObject in = data.has("team") && data.get("team").isJsonObject() ? data.getAsJsonObject("team") : data;
                    for (String k : new String[]{"name", "intro", "announcement", "join_mode", "headinfo", "custom",
                            "inviterule", "enable_member_invite"}) {
                        if (in.has(k)) t.add(k, in.get(k));
                    }
                    touch(t);
                    JsonObject body = new JsonObject();
                    body.addProperty("team_id", str(t, "team_id"));
                    body.addProperty("teaminfo", info(t).toString());
                    notice(t, c.uid, 9, body, members(t));
                    return envelope(sq, sid, cid, info(t));
                }
                case "update_team_head": {
                    t.addProperty("headinfo", str(data, "headinfo"));
                    touch(t);
                    JsonObject body = new JsonObject();
                    body.addProperty("team_id", str(t, "team_id"));
                    body.addProperty("teaminfo", info(t).toString());
                    notice(t, c.uid, 9, body, members(t));
                    return envelope(sq, sid, cid, out);
                }
                case "add_team_managers":
                case "remove_team_managers":
                    if (!"1".equals(str(me, "role"))) return error(req, 403, "only the owner sets managers");
                    for (String a : strings(data, "accounts")) {
                        JsonObject m = member(t, a);
                        if (m != null && !"1".equals(str(m, "role"))) m.addProperty("role", cid.startsWith("add") ? "2" : "3");
                    }
                    touch(t);
                    return envelope(sq, sid, cid, out);
                case "pass_team_apply":
                case "reject_team_apply": {
                    // data.to is the applicant; a request is answered once, by an owner or manager
                    if (!manager) return error(req, 403, "only managers answer join requests");
                    String to = str(data, "to");
                    JsonArray applies = t.has("applies") ? t.getAsJsonArray("applies") : new JsonArray(), rest = new JsonArray();
                    for (JsonElement a : applies) if (!str(a.getAsJsonObject(), "from").equalsIgnoreCase(to)) rest.add(a);
                    if (rest.size() == applies.size()) return error(req, 404, "no join request of " + to);
                    t.add("applies", rest);
                    JsonObject body = new JsonObject();
                    body.addProperty("team_id", str(t, "team_id"));
                    body.addProperty("teamname", str(t, "name"));
                    body.addProperty("from", to);
                    body.addProperty("fApp", str(data, "toApp"));
                    body.addProperty("operator", c.uid);
                    if (cid.startsWith("reject")) {
                        toManagers(t, c.uid, 3, body);
                        notice(t, "team" + store.sidDelimiter + to, c.uid, 3, body, List.of(to));
                        return envelope(sq, sid, cid, out);
                    }
                    if (member(t, to) == null) addMember(store, t, to, "3");
                    touch(t);
                    added(t, c.uid, List.of(to));
                    JsonObject joined = info(t);
                    joined.addProperty("way", data.has("way") ? data.get("way").getAsInt() : 0);
                    notice(t, to, 17, joined, List.of(to));
                    toManagers(t, c.uid, 19, body);
                    return envelope(sq, sid, cid, out);
                }
                case "add_team_bulletin": {
                    if (!manager) return error(req, 403, "only managers publish bulletins");
                    JsonObject b = data.getAsJsonObject("team_bulletin").deepCopy();
                    b.addProperty("team_id", str(t, "team_id"));
                    b.addProperty("account", c.uid);
                    b.addProperty("created_at", System.currentTimeMillis());
                    b.addProperty("updated_at", System.currentTimeMillis());
                    if (!t.has("bulletins")) t.add("bulletins", new JsonArray());
                    JsonArray all = new JsonArray();
                    all.add(b);
                    all.addAll(t.getAsJsonArray("bulletins"));
                    t.add("bulletins", all);
                    touch(t);
                    return envelope(sq, sid, cid, b);
                }
                case "get_team_bulletin": {
                    JsonArray all = t.has("bulletins") ? t.getAsJsonArray("bulletins") : new JsonArray(), page = new JsonArray();
                    int size = data.has("pagesize") ? data.get("pagesize").getAsInt() : 10;
                    int from = (Math.max(1, data.has("pageno") ? data.get("pageno").getAsInt() : 1) - 1) * size;
                    for (int i = from; i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
                    out.add("bulletinlist", page);
                    return envelope(sq, sid, cid, out);
                }
                default:
                    return error(req, 404, "unknown request " + sid + "/" + cid);
            }
        }
    }

    /** Body of a notice that member [m] left [t], was removed by [operator] or dismissed it. */
    private static JsonObject left(JsonObject t, JsonObject m, String operator) {
        JsonObject body = new JsonObject();
        body.addProperty("team_id", str(t, "team_id"));
        body.addProperty("teamname", str(t, "name"));
        body.addProperty("from", str(m, "account"));
        body.addProperty("fApp", str(m, "accountApp"));
        body.addProperty("nick_in_team", str(m, "nick_in_team"));
        body.addProperty("operator", operator);
        return body;
    }

    /**
     * [account] asks to join [t]: refused under join_mode rejectAll, kept in the team's "applies" under
     * needVerify, otherwise the account joins and is told so with a group notice of subType 17 (the
     * team's info and the request's way).
     */
    private JsonObject apply(JsonObject req, JsonObject t, String account, JsonObject data) {
        if ("rejectAll".equals(str(t, "join_mode"))) return error(req, 403, "the team takes no new members");
        if (member(t, account) == null && "needVerify".equals(str(t, "join_mode"))) {
            if (!t.has("applies")) t.add("applies", new JsonArray());
            JsonObject a = data.deepCopy();
            a.addProperty("from", account);
            t.getAsJsonArray("applies").add(a);
            JsonObject body = new JsonObject();
            body.addProperty("team_id", str(t, "team_id"));
            body.addProperty("teamname", str(t, "name"));
            for (String k : new String[]{"from", "fApp", "nick_in_team", "ps", "way"}) if (a.has(k)) body.add(k, a.get(k));
            toManagers(t, account, 2, body);
        } else if (member(t, account) == null) {
            addMember(store, t, account, "3");
            touch(t);
            added(t, account, List.of(account));
            JsonObject body = info(t);
            body.addProperty("way", data.has("way") ? data.get("way").getAsInt() : 0);
            notice(t, account, 17, body, List.of(account));
        }
        JsonObject out = new JsonObject();
        out.addProperty("team_id", str(t, "team_id"));
        return envelope(req.get("sq").getAsInt(), str(req, "sid"), str(req, "cid"), out);
    }

    /**
     * Face-to-face groups: [account] entering code data.id at (longitude, latitude) joins the
     * stored room of that code within a kilometre, or opens one; answers the room's group_id and
     * the accounts and app keys in it so far.
     */
    private JsonObject privateRoom(String account, JsonObject data) {
        double lng = data.get("longitude").getAsDouble(), lat = data.get("latitude").getAsDouble();
        JsonObject room = null;
        for (JsonElement e : store.list("privateGroups")) {
            JsonObject r = e.getAsJsonObject();
            double dy = (r.get("latitude").getAsDouble() - lat) * 111_320, dx = (r.get("longitude").getAsDouble() - lng) * 111_320 * Math.cos(Math.toRadians(lat));
            if (str(data, "id").equals(str(r, "id")) && Math.hypot(dx, dy) < 1000) room = r;
        }
        if (room == null) {
            room = new JsonObject();
            room.addProperty("group_id", store.newId("f2f"));
            room.addProperty("id", str(data, "id"));
            room.addProperty("longitude", lng);
            room.addProperty("latitude", lat);
            room.add("members", new JsonArray());
            store.list("privateGroups").add(room);
        }
        if (!members(room).contains(account)) {
            JsonObject m = new JsonObject();
            m.addProperty("account", account);
            m.addProperty("app_key", str(data, "app_key"));
            room.getAsJsonArray("members").add(m);
        }
        JsonObject out = new JsonObject();
        JsonArray accounts = new JsonArray(), keys = new JsonArray();
        for (JsonElement m : room.getAsJsonArray("members")) {
            accounts.add(str(m.getAsJsonObject(), "account"));
            keys.add(str(m.getAsJsonObject(), "app_key"));
        }
        out.addProperty("group_id", str(room, "group_id"));
        out.add("account", accounts);
        out.add("app_key", keys);
        return out;
    }

    /** Tells the members of [t] that [from] added [accounts] (a group notice of subType 4). */
    private void added(JsonObject t, String from, List<String> accounts) {
        JsonArray fromArr = new JsonArray(), fAppArr = new JsonArray(), nicks = new JsonArray();
        for (String a : accounts) {
            JsonObject m = member(t, a);
            fromArr.add(a);
            fAppArr.add(str(m, "accountApp"));
            nicks.add(str(m, "nick_in_team"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("team_id", str(t, "team_id"));
        body.addProperty("teamname", str(t, "name"));
        body.addProperty("from", from);
        body.add("fromArr", fromArr);
        body.add("fAppArr", fAppArr);
        body.add("nick_in_teamArr", nicks);
        notice(t, from, 4, body, members(t));
    }

    /**
     * Stores a group notice (type 2) of [t] with [subType] and [body] in the team's session and
     * pushes it to each of [to] as talk/msg with its tid, as sent messages are.
     */
    private void notice(JsonObject t, String from, int subType, JsonObject body, List<String> to) {
        notice(t, str(t, "team_id"), from, subType, body, to);
    }

    /** Join request notices go to each owner and manager in his own group notice session ("team" and his account). */
    private void toManagers(JsonObject t, String from, int subType, JsonObject body) {
        for (JsonElement e : t.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if ("1".equals(str(m, "role")) || "2".equals(str(m, "role"))) {
                notice(t, "team" + store.sidDelimiter + str(m, "account"), from, subType, body, List.of(str(m, "account")));
            }
        }
    }

    private void notice(JsonObject t, String sId, String from, int subType, JsonObject body, List<String> to) {
        long now = System.currentTimeMillis();
        JsonObject msg = new JsonObject();
        msg.addProperty("mid", store.newId(""));
        msg.addProperty("sId", sId);
        msg.addProperty("toId", sId.equals(str(t, "team_id")) ? sId : to.get(0));
        msg.addProperty("fId", from);
        if (from.equals(str(body, "from")) && body.has("fApp")) msg.add("fApp", body.get("fApp")); // the sender's app, where the body names it
        msg.addProperty("type", 2);
        msg.addProperty("subType", subType);
        msg.addProperty("body", body.toString());
        msg.addProperty("timestamp", now);
        msg.addProperty("timestamp_u", now * 1000);
        store.addMessage(msg);
        for (String uid : to) {
            JsonObject push = new JsonObject();
            JsonArray msgs = new JsonArray(), tids = new JsonArray();
            msgs.add(msg);
            tids.add(store.deliver(uid, msg));
            push.add("msgs", msgs);
            push.add("tids", tids);
            im.push(uid, "talk", "msg", push, null);
        }
    }

    private static void touch(JsonObject t) {
        long now = System.currentTimeMillis();
        t.addProperty("updated_at", now);
        t.addProperty("member_updated_at", now);
    }
}
