// Stands in for the red-packet server (LMRxRestClient under lm_api) and the red-packet cover
// service (LMCoverRxRestClient under base_host): packing, paying, grabbing and opening packets,
// the sent/received records and their yearly totals, greetings and covers.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubs.server.RestServer.num;
import static stubs.server.RestServer.page;
import static stubs.server.Store.str;

/**
 * Answers are {code, msg, data}: code 1 is success for packets (LMBean's codes: 2 failed, 4 bad
 * parameter, 10 none left, 11 can open, 12 grabbed before, 14 opened, 15 opened before, 16 not for
 * you, 17 expired, 20 bad amount, 21 bad count, 22 too little money, 23 too much); the cover
 * service answers 0; a cover's images are its seed "image", served as a file. A packet (list "redPackets") is split into shares when packed, can be opened
 * once the sender's payment was reported (payResult "0") and expires after 24 hours.
 */
public class LuckyMoneyApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final long DAY = 86_400_000L;
    private final Store store;
    private final Random random = new Random();

    LuckyMoneyApi(Store store) {
        this.store = store;
    }

    static JsonObject lm(int code, String msg, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", RestServer.GSON.toJsonTree(data));
        return r;
    }

    void register(RestServer r) {
        for (JsonElement e : store.list("lmCovers")) { // a cover's image (base64) is served as a file; each empty URL points at it
            JsonObject c = e.getAsJsonObject();
            if (!c.has("image")) continue;
            String url = r.fileUrl(store.putFile(str(c, "code") + ".png", Base64.getDecoder().decode(str(c, "image"))));
            c.remove("image");
            for (String k : new String[]{"previewUrl", "coverFullUrl", "coverUrl", "topUrl", "bubbleUrl"}) {
                if (str(c, k) == null || str(c, k).isEmpty()) c.addProperty(k, url);
            }
        }
        r.route("/redEnvelope/packRedEnvelope", this::pack);
        r.route("/redEnvelope/getRedEnvelope", req -> {
            JsonObject p = store.find("redPackets", "rid", req.param("rid"));
            if (p == null) return lm(4, "no such red packet", null);
            synchronized (store) {
                JsonObject d = data(p, req.param("jid"));
                d.add("redEnvelopeDtls", page(receipts(p), num(req.param("dtlPageIndex"), 1), num(req.param("dtlPageSize"), 20)));
                return lm(1, "success", d);
            }
        });
        r.route("/redEnvelope/robRedEnvelope", req -> rob(req.param("rid"), req.param("jid"), false));
        r.route("/redpack/rob", req -> rob(req.param("rid"), req.param("uid"), false));
        r.route("/redEnvelope/splitRedEnvelope", req -> rob(req.param("rid"), req.param("jid"), true));
        r.route("/redpack/split", req -> rob(req.param("rid"), req.param("uid"), true));
        r.route("/redEnvelope/getRedEnvelopeByJid", req -> records(req, false, false));
        r.route("/redEnvelope/getRedEnvelopeByReceivedId", req -> records(req, true, false));
        r.route("/redEnvelope/getRedEnvelopeStatisticalByJid", req -> records(req, false, true));
        r.route("/redEnvelope/getRedEnvelopeStatisticalByReceivedId", req -> records(req, true, true));
        r.route("/redEnvelope/getGreetList", req -> lm(1, "success", store.list("lmGreets")));
        r.route("/redpack/pay", req -> {
            JsonObject p = store.find("redPackets", "rid", req.param("rid"));
            if (p == null || !str(p, "jid").equals(req.param("uid"))) return lm(4, "no such red packet of this user", null);
            if (p.get("paid").getAsBoolean()) return lm(2, "red packet already paid", null);
            JsonObject pay = new JsonObject(); // the wallet posts [param] to [url] once paid
            pay.addProperty("url", "http://" + req.header("Host") + "/redpack/notifyPayResult");
            pay.addProperty("param", "rid=" + str(p, "rid") + "&uid=" + str(p, "jid") + "&payResult=0&amount=" + str(p, "totalAmount"));
            return lm(1, "success", pay);
        });
        RestServer.Handler payResult = req -> {
            JsonObject p = store.find("redPackets", "rid", req.param("rid"));
            if (p == null || !str(p, "jid").equals(req.param("uid"))) return lm(4, "no such red packet of this user", null);
            synchronized (store) {
                if ("0".equals(req.param("payResult"))) p.addProperty("paid", true);
                p.addProperty("payResult", req.param("payResult")); // the last result reported: 0 paid, 1 not
                p.addProperty("payResultInfo", req.param("payResultInfo"));
            }
            return lm(1, "success", null);
        };
        r.route("/redpack/payResult", payResult);
        r.route("/redpack/notifyPayResult", payResult);
        r.route("/redPackCover/list", req -> {
            JsonElement body = req.json();
            JsonObject q = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            List<JsonElement> all = new ArrayList<>();
            store.list("lmCovers").forEach(all::add);
            return lm(0, "success", page(all, q.has("pageNum") ? q.get("pageNum").getAsInt() : 1, q.has("pageSize") ? q.get("pageSize").getAsInt() : 12));
        });
        r.route("/redPackCover/recommend", req -> cover(store.find("lmCovers", "isRecommend", "1"), false));
        r.route("/redPackCover/getByCode", req -> cover(store.find("lmCovers", "code", req.param("code")), false));
        r.route("/redPackCover/useCount", req -> cover(store.find("lmCovers", "code", req.param("code")), true));
    }

    private Object cover(JsonObject c, boolean use) {
        if (c == null) return lm(404, "no such cover", null);
        if (!use) return lm(0, "success", c);
        synchronized (store) {
            c.addProperty("useCount", c.has("useCount") ? c.get("useCount").getAsInt() + 1 : 1);
        }
        return lm(0, "success", null);
    }

    private Object pack(RestServer.Req req) {
        String jid = req.param("jid"), ids = req.param("received_ids"), to = req.param("received_id");
        Store.Login l = store.loginOf(req.param("accessToken"));
        if (l == null || !l.uid.equals(jid)) return lm(4, "sender is not logged in", null);
        int type = num(req.param("type"), 0), n = num(req.param("quantity"), 0);
        BigDecimal total;
        try {
            total = new BigDecimal(req.param("total_amount"));
        } catch (RuntimeException e) {
            return lm(20, "bad amount", null);
        }
        if (total.stripTrailingZeros().scale() > 2) return lm(20, "at most two decimals", null);
        JsonArray receivers = new JsonArray(), shares = new JsonArray();
        if (ids != null && !ids.isEmpty()) for (String id : ids.split(",")) receivers.add(id.trim());
        else if (to != null && store.user(to) != null && !to.equals(jid)) receivers.add(to);
        if (type < 1 || type > 3 || n < 1 || (type == 3 && receivers.size() != n)) return lm(21, "bad count", null);
        long cents = total.movePointRight(2).longValueExact(), left = cents;
        if (cents < n) return lm(22, "not enough money for " + n, null);
        if (cents > n * (type == 3 ? 100_000L : 20_000L)) return lm(23, "too much money", null);
        for (int i = 0; i < n; left -= shares.get(i++).getAsBigDecimal().movePointRight(2).longValue()) {
            long max = Math.max(1, Math.min(left - (n - 1 - i), 2 * left / (n - i))); // lucky: up to twice the mean left
            shares.add(BigDecimal.valueOf(i == n - 1 ? left : type != 2 ? cents / n : 1 + (long) (random.nextDouble() * (max - 1)), 2));
        }
        JsonObject p = new JsonObject();
        int rid = (int) (Long.parseLong(store.newId("")) % 1_000_000_000L);
        p.addProperty("rid", rid);
        p.addProperty("sendRecordId", rid);
        p.addProperty("jid", jid);
        p.addProperty("type", type);
        p.addProperty("message", req.param("message"));
        p.addProperty("sendee", ids == null ? "" : ids);
        p.add("receivers", receivers);
        p.addProperty("totalAmount", BigDecimal.valueOf(cents, 2));
        p.addProperty("unitAmount", BigDecimal.valueOf(cents / n, 2));
        p.addProperty("quantity", n);
        p.addProperty("created", System.currentTimeMillis());
        p.addProperty("createTime", LocalDateTime.now().format(TIME));
        p.addProperty("redCoverUrl", req.param("redCoverUrl"));
        p.addProperty("paid", false);
        p.add("shares", shares);
        p.add("receipts", new JsonArray());
        synchronized (store) {
            store.list("redPackets").add(p);
        }
        return lm(1, "success", data(p, jid));
    }

    /** Grabs (checks) or, with [open], opens packet [rid] for [uid]. */
    private Object rob(String rid, String uid, boolean open) {
        synchronized (store) {
            return robLocked(rid, uid, open);
        }
    }

    private Object robLocked(String rid, String uid, boolean open) {
        JsonObject p = store.find("redPackets", "rid", rid);
        if (p == null || uid == null || store.user(uid) == null) return lm(4, "no such red packet or user", null);
        if (!p.get("paid").getAsBoolean()) return lm(2, "red packet not paid", null);
        JsonArray receivers = p.getAsJsonArray("receivers"), receipts = p.getAsJsonArray("receipts"), shares = p.getAsJsonArray("shares");
        if (mine(p, uid) != null) return lm(open ? 15 : 12, "already opened", data(p, uid));
        if (receivers.size() > 0 && !receivers.contains(new JsonPrimitive(uid))) return lm(16, "not for you", data(p, uid));
        if (System.currentTimeMillis() - p.get("created").getAsLong() > DAY) return lm(17, "expired", data(p, uid));
        if (receipts.size() >= shares.size()) return lm(10, "none left", data(p, uid));
        if (!open) return lm(11, "can open", data(p, uid));
        JsonObject d = new JsonObject();
        String now = LocalDateTime.now().format(TIME);
        d.addProperty("id", receipts.size() + 1);
        for (String k : new String[]{"sendRecordId", "rid", "message"}) d.add(k, p.get(k));
        d.addProperty("jid", uid);
        for (String k : new String[]{"openTime", "openTimeFormat", "robTime"}) d.addProperty(k, now);
        d.addProperty("isOpen", true);
        d.addProperty("isAccountedFor", true);
        d.add("amount", shares.get(receipts.size()));
        receipts.add(d);
        return lm(14, "opened", data(p, uid));
    }

    private static JsonObject mine(JsonObject p, String uid) {
        for (JsonElement e : p.getAsJsonArray("receipts")) if (String.valueOf(uid).equals(str(e.getAsJsonObject(), "jid"))) return e.getAsJsonObject();
        return null;
    }

    /** The receipts, the largest share of a fully opened lucky packet marked best luck. */
    private static List<JsonObject> receipts(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject best = null;
        for (JsonElement e : p.getAsJsonArray("receipts")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("isBestLuck", false);
            if (best == null || d.get("amount").getAsBigDecimal().compareTo(best.get("amount").getAsBigDecimal()) > 0) best = d;
            out.add(d);
        }
        if (best != null && p.get("type").getAsInt() == 2 && out.size() == p.get("quantity").getAsInt()) best.addProperty("isBestLuck", true);
        return out;
    }

    /** Packet [p] as LMData seen by [uid]: unitAmount/receivedAmount are uid's share once opened. */
    private static JsonObject data(JsonObject p, String uid) {
        JsonObject d = new JsonObject(), m = mine(p, uid);
        for (String k : new String[]{"rid", "sendRecordId", "jid", "type", "message", "sendee", "totalAmount", "unitAmount", "quantity", "createTime", "redCoverUrl"}) d.add(k, p.get(k));
        BigDecimal got = BigDecimal.ZERO;
        for (JsonElement e : p.getAsJsonArray("receipts")) got = got.add(e.getAsJsonObject().get("amount").getAsBigDecimal());
        d.addProperty("receivedCount", p.getAsJsonArray("receipts").size());
        d.add("receivedAmount", m != null ? m.get("amount") : new JsonPrimitive(got));
        if (m != null) d.add("unitAmount", m.get("amount"));
        d.addProperty("expired", System.currentTimeMillis() - p.get("created").getAsLong() > DAY ? 0 : 1); // 0: expired
        return d;
    }

    /** The paid packets [jid] sent, or those [jid] opened, in [year]: a page of them, or their totals. */
    private Object records(RestServer.Req req, boolean received, boolean totals) {
        String jid = String.valueOf(req.param("jid")), year = req.param("year");
        List<JsonObject> list = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        int best = 0;
        synchronized (store) {
            for (JsonElement e : store.list("redPackets")) {
                JsonObject p = e.getAsJsonObject();
                if (!(received ? mine(p, jid) != null : jid.equals(str(p, "jid")) && p.get("paid").getAsBoolean())) continue;
                if (year != null && !str(p, "createTime").startsWith(year)) continue;
                list.add(0, data(p, jid));
                if (!received) sum = sum.add(p.get("totalAmount").getAsBigDecimal());
                for (JsonObject d : received ? receipts(p) : List.<JsonObject>of()) {
                    if (!jid.equals(str(d, "jid"))) continue;
                    sum = sum.add(d.get("amount").getAsBigDecimal());
                    if (d.get("isBestLuck").getAsBoolean()) best++;
                }
            }
        }
        if (!totals) return lm(1, "success", page(list, num(req.param("pageIndex"), 1), num(req.param("pageSize"), 20)));
        return lm(1, "success", Map.of("quantity", list.size(), "bestLuckQuantity", best, "totalAmount", sum));
    }
}
