// Stands in for the IM server's sync service: sync/syncSession and sync/syncWithdraws, both
// computed from the messages the server has stored.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubs.server.Store.str;

/**
 * syncSession: the user's sessions whose last message is newer than lastSessionSq (seconds), each
 * {sId, lastMsg, timestamp}, and the new lastSessionSq; normal notices (type 3: read receipts,
 * recalls) count for the sequence but are no session's last message. syncWithdraws: recall
 * messages (a body with "mids") after lastWithdrawSq (milliseconds), at most count, and the new
 * lastWithdrawSq.
 */
final class Sync {
    private Sync() {
    }

    private static boolean involves(Store store, JsonObject m, String uid) {
        String sId = str(m, "sId");
        if (uid.equals(str(m, "fId")) || uid.equals(str(m, "toId"))) return true;
        JsonObject team = store.find("teams", "team_id", sId);
        if (team != null) return Teams.members(team).contains(uid);
        for (String p : sId.split(java.util.regex.Pattern.quote(store.sidDelimiter))) if (p.equalsIgnoreCase(uid)) return true;
        return false;
    }

    static JsonObject sessions(Store store, String uid, JsonObject data) {
        long since = data.has("lastSessionSq") ? data.get("lastSessionSq").getAsLong() : 0;
        Map<String, JsonObject> last = new LinkedHashMap<>();
        long max = since;
        for (JsonObject m : store.messages()) {
            long ts = m.get("timestamp").getAsLong() / 1000;
            if (!involves(store, m, uid) || ts <= since) continue;
            max = Math.max(max, ts);
            // a normal notice (read receipt, recall, ...) acts on other messages: it is no session's last
            if (!"3".equals(str(m, "type"))) last.put(str(m, "sId"), m);
        }
        JsonArray sessions = new JsonArray();
        for (JsonObject m : last.values()) {
            JsonObject s = new JsonObject();
            s.addProperty("sId", str(m, "sId"));
            s.add("lastMsg", m);
            s.add("timestamp", m.get("timestamp"));
            sessions.add(s);
        }
        JsonObject out = new JsonObject();
        out.add("sessions", sessions);
        out.addProperty("lastSessionSq", max);
        return out;
    }

    static JsonObject withdraws(Store store, String uid, JsonObject data) {
        long since = data.has("lastWithdrawSq") ? data.get("lastWithdrawSq").getAsLong() : 0;
        int count = data.has("count") ? data.get("count").getAsInt() : 100;
        JsonArray list = new JsonArray();
        long max = since;
        for (JsonObject m : store.messages()) {
            JsonElement body = m.get("body");
            boolean recall = body != null && body.isJsonObject() && body.getAsJsonObject().has("mids");
            long ts = m.get("timestamp").getAsLong();
            if (recall && ts > since && involves(store, m, uid) && list.size() < count) {
                list.add(m);
                max = Math.max(max, ts);
            }
        }
        JsonObject out = new JsonObject();
        out.add("withdraws", list);
        out.addProperty("lastWithdrawSq", max);
        return out;
    }
}
