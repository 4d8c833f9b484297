// Stands in for the IM message server: the client's TCP framing (type | length | body | CRC16),
// encrypted JSON requests, login with the user center's token, sending, pushing and acking
// messages, sync and teams.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.util.AttributeKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static stubs.server.Store.str;

/**
 * Frames: type(1) | body length(4, big-endian) | body | CRC16/MODBUS(body)(2, high byte first).
 * Type 0x2A bodies are AES/CBC/NoPadding of zero-padded gzip(JSON), with the key the client code
 * names and the IV of im.net.AesParams. 100/101 are ping/pong, 102/103 negotiate. JSON envelope:
 * {"sq","cid","sid","data","err"}; a reply carries the request's sq, pushes take the server's.
 */
public class ImServer {
    static final byte JSON = 0x2A, PING = 100, PONG = 101, NEGOTIATE = 102, NEGOTIATE_ACK = 103;
    static final byte[] KEY = "YOUR_16_BYTE_KEY".getBytes(StandardCharsets.UTF_8);
    static final int NOT_LOGGED_IN = 401, BAD_TOKEN = 61004, UNKNOWN = 404, BAD_REQUEST = 400;
    private static final AttributeKey<Conn> CONN = AttributeKey.valueOf("imConn");
    private static final Gson GSON = new Gson();

    /** A logged-in connection. */
    static class Conn {
        String uid, deviceId, os, deviceName;
        volatile boolean pinged;
    }

    static class Frame {
        final byte type;
        final byte[] body;

        Frame(byte type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final Store store;
    private final Teams teams;
    private final EventLoopGroup boss = new NioEventLoopGroup(1), workers = new NioEventLoopGroup(2);
    private final Channel server;
    private final Map<String, Set<Channel>> online = new ConcurrentHashMap<>();
    private final AtomicInteger pushSq = new AtomicInteger(1 << 30);

    public ImServer(Store store, int port) throws InterruptedException {
        this.store = store;
        this.teams = new Teams(store, this);
        server = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new FrameDecoder(), new Handler());
                    }
                }).bind("127.0.0.1", port).sync().channel();
    }

    public int port() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    public void stop() {
        server.close().awaitUninterruptibly();
        boss.shutdownGracefully();
        workers.shutdownGracefully();
    }

    /** Uids with a logged-in connection. */
    public Set<String> onlineUsers() {
        Set<String> s = new java.util.TreeSet<>();
        online.forEach((k, v) -> {
            if (!v.isEmpty()) s.add(k);
        });
        return s;
    }

    /** Whether a logged-in connection of [uid] has sent a heartbeat. */
    public boolean pinged(String uid) {
        return online.getOrDefault(uid, Set.of()).stream().anyMatch(ch -> ch.attr(CONN).get().pinged);
    }

    /** Closes every connection of [uid], as a lost network does. */
    public void drop(String uid) {
        online.getOrDefault(uid, Set.of()).forEach(Channel::close);
    }

    // ---- framing

    static class FrameDecoder extends ByteToMessageDecoder {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            while (in.readableBytes() >= 7) {
                in.markReaderIndex();
                byte type = in.readByte();
                int len = in.readInt();
                if (len < 0 || in.readableBytes() < len + 2) {
                    in.resetReaderIndex();
                    return;
                }
                byte[] body = new byte[len];
                in.readBytes(body);
                in.skipBytes(2);
                out.add(new Frame(type, body));
            }
        }
    }

    static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return crc & 0xFFFF;
    }

    static ChannelFuture writeFrame(Channel ch, byte type, byte[] body) {
        ByteBuf buf = ch.alloc().buffer(body.length + 7);
        buf.writeByte(type).writeInt(body.length).writeBytes(body).writeShort(crc16(body));
        return ch.writeAndFlush(buf);
    }

    static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(im.net.AesParams.iv));
        return c;
    }

    public static JsonObject decode(byte[] body) throws Exception {
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(body);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(plain))) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static byte[] encode(JsonObject msg) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(GSON.toJson(msg).getBytes(StandardCharsets.UTF_8));
        }
        byte[] zipped = bos.toByteArray();
        byte[] padded = new byte[(zipped.length / 16 + 1) * 16];
        System.arraycopy(zipped, 0, padded, 0, zipped.length);
        return cipher(Cipher.ENCRYPT_MODE).doFinal(padded);
    }

    static ChannelFuture send(Channel ch, JsonObject msg) {
        try {
            return writeFrame(ch, JSON, encode(msg));
        } catch (Exception e) {
            return ch.close();
        }
    }

    static JsonObject envelope(int sq, String sid, String cid, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("sq", sq);
        o.addProperty("cid", cid);
        o.addProperty("sid", sid);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    static JsonObject error(JsonObject req, int code, String msg) {
        JsonObject o = envelope(req.get("sq").getAsInt(), str(req, "sid"), str(req, "cid"), null);
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("msg", msg);
        o.add("err", err);
        return o;
    }

    /** Pushes cid [cid] of sid [sid] to every connection of [uid] but [except]. */
    void push(String uid, String sid, String cid, JsonObject data, Channel except) {
        for (Channel ch : online.getOrDefault(uid, Set.of())) {
            if (ch != except) send(ch, envelope(pushSq.incrementAndGet(), sid, cid, data));
        }
    }

    boolean isOnline(String uid) {
        return !online.getOrDefault(uid, Set.of()).isEmpty();
    }

    // ---- requests

    class Handler extends SimpleChannelInboundHandler<Frame> {
        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            writeFrame(ctx.channel(), NEGOTIATE, new byte[0]);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            Conn c = ctx.channel().attr(CONN).get();
            if (c != null) {
                online.getOrDefault(c.uid, new CopyOnWriteArraySet<>()).remove(ctx.channel());
                notifyPorts(c, 1, ctx.channel());
            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Frame f) throws Exception {
            if (f.type == PING) {
                Conn c = ctx.channel().attr(CONN).get();
                if (c != null) c.pinged = true;
                writeFrame(ctx.channel(), PONG, new byte[0]);
            }
            if (f.type != JSON) return;
            JsonObject req = decode(f.body);
            JsonObject reply = handle(ctx.channel(), req);
            if (reply != null) send(ctx.channel(), reply);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    JsonObject handle(Channel ch, JsonObject req) {
        String sid = str(req, "sid"), cid = str(req, "cid");
        int sq = req.get("sq").getAsInt();
        JsonObject data = req.has("data") && req.get("data").isJsonObject() ? req.getAsJsonObject("data") : new JsonObject();
        if ("auth".equals(sid) && "login".equals(cid)) return login(ch, req, data);
        Conn c = ch.attr(CONN).get();
        if (c == null) return error(req, NOT_LOGGED_IN, "not logged in");
        switch (sid + "/" + cid) {
            case "talk/sendMsg":
                return sendMsg(ch, c, req, data);
            case "talk/msg": // receipt of a push: no reply
                List<String> tids = new ArrayList<>();
                if (data.has("tids")) for (JsonElement t : data.getAsJsonArray("tids")) tids.add(t.getAsString());
                store.ack(c.uid, tids);
                store.ack(device(c.uid, c.deviceId), tids);
                return null;
            case "sync/syncDone":
                send(ch, envelope(sq, sid, cid, null));
                JsonObject cache = teams.cache(c.uid, data);
                if (cache != null) send(ch, envelope(pushSq.incrementAndGet(), "user", "setCache", cache));
                syncOffline(ch, c);
                return null;
            case "sync/syncSession":
                return envelope(sq, sid, cid, Sync.sessions(store, c.uid, data));
            case "sync/syncWithdraws":
                return envelope(sq, sid, cid, Sync.withdraws(store, c.uid, data));
            case "user/refreshOnlineStatus":
                return envelope(sq, sid, cid, onlineStatus(data));
            default:
                if ("team".equals(sid) || "user".equals(sid)) return teams.handle(c, req, data);
                return error(req, UNKNOWN, "unknown request " + sid + "/" + cid);
        }
    }

    private JsonObject login(Channel ch, JsonObject req, JsonObject data) {
        JsonObject login = data.has("login") ? data.getAsJsonObject("login") : new JsonObject();
        String account = str(login, "account");
        Store.Login l = store.loginOf(str(login, "accessToken"));
        if (l == null || account == null || !l.uid.equalsIgnoreCase(account)) {
            // the client renews its token and logs in again on a new connection
            send(ch, error(req, BAD_TOKEN, "invalid access token")).addListener(ChannelFutureListener.CLOSE);
            return null;
        }
        Conn c = new Conn();
        c.uid = l.uid;
        c.deviceId = str(login, "deviceId");
        c.os = str(login, "os");
        c.deviceName = str(login, "deviceName");
        Set<Channel> chans = online.computeIfAbsent(c.uid, k -> new CopyOnWriteArraySet<>());
        JsonArray ports = new JsonArray();
        for (Channel other : chans) {
            Conn o = other.attr(CONN).get();
            if (o.os != null && o.os.equalsIgnoreCase(c.os) && !java.util.Objects.equals(o.deviceId, c.deviceId)) {
                // the same account logged in on another device of the same platform pushes this one out
                JsonObject kick = new JsonObject();
                kick.addProperty("from", c.deviceName);
                kick.addProperty("reason", "same account login");
                send(other, envelope(pushSq.incrementAndGet(), "auth", "kicked", kick));
                chans.remove(other);
                other.close();
            } else {
                ports.add(port(o));
            }
        }
        ch.attr(CONN).set(c);
        chans.add(ch);
        notifyPorts(c, 0, ch);
        JsonObject out = new JsonObject();
        out.addProperty("loginAt", System.currentTimeMillis());
        out.add("loginPorts", ports);
        // details: the last login per kind of device, m (mobile), w (web) or p (pc) (LoginDeviceList)
        JsonObject details;
        synchronized (store) {
            JsonObject u = store.user(c.uid);
            details = u.has("lastLogins") ? u.getAsJsonObject("lastLogins") : new JsonObject();
            String os = String.valueOf(c.os).toLowerCase();
            JsonObject last = new JsonObject();
            last.addProperty("lastLoginAt", System.currentTimeMillis());
            last.addProperty("lastLoginDeviceId", c.deviceId);
            last.addProperty("lastLoginAppId", str(login, "appId"));
            details.add(os.equals("android") || os.equals("ios") ? "m" : os.equals("web") ? "w" : "p", last);
            u.add("lastLogins", details);
            details = details.deepCopy();
        }
        JsonObject res = new JsonObject();
        res.add("details", details);
        out.add("loginRes", res);
        return envelope(req.get("sq").getAsInt(), "auth", "login", out);
    }

    private static JsonObject port(Conn c) {
        JsonObject p = new JsonObject();
        p.addProperty("host", c.deviceId);
        p.addProperty("os", c.os);
        p.addProperty("deviceName", c.deviceName);
        return p;
    }

    /** Tells the user's other connections that [c] logged in (state 0) or out (1). */
    private void notifyPorts(Conn c, int state, Channel except) {
        JsonObject d = new JsonObject();
        d.addProperty("state", state);
        JsonArray ports = new JsonArray();
        ports.add(port(c));
        d.add("loginPorts", ports);
        push(c.uid, "user", "multiPortLogin", d, except);
    }

    private JsonObject sendMsg(Channel ch, Conn c, JsonObject req, JsonObject data) {
        if (!data.has("msg") || !data.get("msg").isJsonObject()) return error(req, BAD_REQUEST, "no msg");
        JsonObject msg = data.getAsJsonObject("msg").deepCopy();
        String sId = str(msg, "sId"), toId = str(msg, "toId");
        // a notification with only toId (e.g. the to-do mark sent to oneself) is in the p2p session of the sorted pair
        if ((sId == null || sId.isEmpty()) && toId != null && !toId.isEmpty()) {
            sId = c.uid.compareTo(toId) <= 0 ? c.uid + store.sidDelimiter + toId : toId + store.sidDelimiter + c.uid;
            msg.addProperty("sId", sId);
        }
        if (sId == null || sId.isEmpty()) return error(req, BAD_REQUEST, "no sId");
        List<String> to = recipients(c.uid, msg);
        if (to == null) return error(req, 403, "not a member of " + sId);
        long now = System.currentTimeMillis();
        msg.addProperty("mid", store.newId(""));
        msg.addProperty("fId", c.uid);
        if (!msg.has("fName")) msg.addProperty("fName", str(store.user(c.uid), "name"));
        msg.addProperty("timestamp", now);
        msg.addProperty("timestamp_u", now * 1000);
        store.addMessage(msg);
        for (String uid : to) {
            // the sender's other devices get it too; the sending connection has the reply
            String tid = store.deliver(uid, msg);
            JsonObject push = new JsonObject();
            JsonArray msgs = new JsonArray();
            msgs.add(msg);
            push.add("msgs", msgs);
            JsonArray tids = new JsonArray();
            tids.add(tid);
            push.add("tids", tids);
            if (uid.equals(c.uid)) {
                // each of the user's other devices that is offline keeps a copy for its next start
                for (String d : devices(uid)) if (!java.util.Objects.equals(d, c.deviceId) && !isOnline(uid, d)) store.deliver(device(uid, d), msg);
                if (online.getOrDefault(uid, Set.of()).size() <= 1) store.ack(uid, List.of(tid));
                else push(uid, "talk", "msg", push, ch);
            } else {
                push(uid, "talk", "msg", push, null);
            }
        }
        JsonObject out = new JsonObject();
        out.add("msg", msg);
        return envelope(req.get("sq").getAsInt(), "talk", "sendMsg", out);
    }

    /**
     * Who gets a message of session sId: a stored team's members; otherwise the known users the
     * sId names (a contact sId joins two uids with the delimiter), plus toId. Null when the sender
     * is not in a team session.
     */
    List<String> recipients(String from, JsonObject msg) {
        String sId = str(msg, "sId");
        JsonObject team = teams.team(sId);
        List<String> out = new ArrayList<>();
        if (team != null) {
            List<String> members = Teams.members(team);
            if (!members.contains(from)) return null;
            out.addAll(members);
            return out;
        }
        for (String part : sId.split(java.util.regex.Pattern.quote(store.sidDelimiter))) {
            if (store.user(part) != null && !out.contains(part)) out.add(part);
        }
        String toId = str(msg, "toId");
        if (toId != null && store.user(toId) != null && !out.contains(toId)) out.add(toId);
        if (!out.contains(from)) out.add(from);
        return out;
    }

    /** The user's devices: the deviceId of the last login of each kind (m, w, p), as the login answers them. */
    private List<String> devices(String uid) {
        List<String> out = new ArrayList<>();
        synchronized (store) {
            JsonObject u = store.user(uid);
            if (u.has("lastLogins")) u.getAsJsonObject("lastLogins").entrySet().forEach(e -> out.add(str(e.getValue().getAsJsonObject(), "lastLoginDeviceId")));
        }
        return out;
    }

    private boolean isOnline(String uid, String deviceId) {
        return online.getOrDefault(uid, Set.of()).stream().anyMatch(ch -> java.util.Objects.equals(ch.attr(CONN).get().deviceId, deviceId));
    }

    /** The key the store keeps the messages of one device of [uid] under. */
    private static String device(String uid, String deviceId) {
        return uid + "@" + deviceId;
    }

    /** After syncDone: the unacknowledged messages (the user's and this device's) as one offMsg batch, then offMsg without msgs. */
    private void syncOffline(Channel ch, Conn c) {
        LinkedHashMap<String, JsonObject> pending = store.pending(c.uid);
        pending.putAll(store.pending(device(c.uid, c.deviceId)));
        if (!pending.isEmpty()) {
            JsonObject d = new JsonObject();
            JsonArray msgs = new JsonArray(), tids = new JsonArray();
            pending.forEach((tid, m) -> {
                tids.add(tid);
                msgs.add(m);
            });
            d.add("msgs", msgs);
            d.add("tids", tids);
            send(ch, envelope(pushSq.incrementAndGet(), "sync", "offMsg", d));
        }
        send(ch, envelope(pushSq.incrementAndGet(), "sync", "offMsg", new JsonObject()));
    }

    private JsonObject onlineStatus(JsonObject data) {
        JsonObject out = new JsonObject();
        JsonArray users = new JsonArray();
        JsonElement ids = data.get("users");
        JsonElement keys = data.get("appkeys");
        if (ids != null && ids.isJsonArray()) {
            for (int i = 0; i < ids.getAsJsonArray().size(); i++) {
                String uid = ids.getAsJsonArray().get(i).getAsString();
                JsonObject u = new JsonObject();
                u.addProperty("username", uid);
                if (keys != null && keys.isJsonArray() && i < keys.getAsJsonArray().size()) {
                    u.add("appkey", keys.getAsJsonArray().get(i));
                }
                u.addProperty("online", isOnline(uid));
                Set<Channel> chans = online.getOrDefault(uid, Set.of());
                if (!chans.isEmpty()) u.addProperty("platform", chans.iterator().next().attr(CONN).get().os);
                users.add(u);
            }
        }
        out.add("users", users);
        return out;
    }
}
