package com.drarezo.im.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.branoro.bean.MessageBuilder;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.muc.api.MucSdk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.ImServer;
import stubs.server.LocalBackend;

/** The IM client as MxApplication sets it up, against the local IM server, after a user-center login. */
@RunWith(RobolectricTestRunner.class)
public class MIMClientTest {
    static LocalBackend backend;
    /** The contact session of zhangsan and lisi as the server and the clients name it. */
    private static String CHAT;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        CHAT = "lisi" + backend.store().sidDelimiter + "zhangsan";
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Ends the IM session as the app's logout does, so the next test connects afresh. */
    @After
    public void release() {
        ImConnect.getInstance().release();
    }

    /** Logs zhangsan in at the user center and connects the IM client the way MxApplication does. */
    static void connect() {
        Backend.login(backend, "zhangsan", "Pass1234");
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        await(() -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
    }

    static void await(BooleanSupplier done) {
        Wait.until(done);
        assertTrue("status " + MIMClient.getStatus(), done.getAsBoolean());
    }

    /**
     * Waits for the IM login and the start-up sync it starts (sessions, teams, then the to-do sync,
     * which stores its time last), so that none of it answers after what a test does next.
     */
    public static void awaitStartUpSync() {
        await(() -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS
                && SettingManager.get().getLocalCommon("user_sync_todo_msg_time_" + MucSdk.uid()).length() > 0);
    }

    @Test
    public void connectLogsInToTheImServer() {
        connect();
        assertEquals("zhangsan", MIMClient.getUsername());
        assertTrue(backend.im().onlineUsers().contains("zhangsan"));
    }

    @Test
    public void messageFromLisisConnectionIsReceivedStoredAndAcked() throws Exception {
        connect();
        List<IMMessage> received = new CopyOnWriteArrayList<>();
        MIMClient.registerListener(new MessageListener() {
            @Override
            public void received(List<IMMessage> messages) {
                received.addAll(messages);
            }
        });
        try (Socket lisi = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("lisi", "local-app-key", "1", "pc-lisi").token;
            request(lisi, 1, "auth", "login", "{login:{account:'lisi',accessToken:'" + token + "',os:'pc',deviceId:'pc-lisi'}}");
            JsonObject reply = request(lisi, 2, "talk", "sendMsg",
                    "{msg:{sId:'" + CHAT + "',toId:'zhangsan',type:1,subType:1,body:'hi Zhang San',cMid:'c-1'}}");
            String mid = reply.getAsJsonObject("data").getAsJsonObject("msg").get("mid").getAsString();
            await(() -> !received.isEmpty());
            assertEquals(mid, received.get(0).getMid());
            assertEquals("lisi", received.get(0).getFId());
            assertEquals("hi Zhang San", MessageManager.get().queryByMid(mid).getBody());
            await(() -> backend.store().pending("zhangsan").isEmpty());
        }
    }

    @Test
    public void messageSentWhileOfflineSyncsIntoSessionsAndMessages() throws Exception {
        String mid;
        try (Socket lisi = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("lisi", "local-app-key", "1", "pc-lisi").token;
            request(lisi, 1, "auth", "login", "{login:{account:'lisi',accessToken:'" + token + "',os:'pc',deviceId:'pc-lisi'}}");
            JsonObject reply = request(lisi, 2, "talk", "sendMsg",
                    "{msg:{sId:'" + CHAT + "',toId:'zhangsan',type:1,subType:1,body:'see you at ten',cMid:'c-2'}}");
            mid = reply.getAsJsonObject("data").getAsJsonObject("msg").get("mid").getAsString();
        }
        connect();
        await(() -> MessageManager.get().queryByMid(mid) != null);
        await(() -> {
            try {
                return SessionManager.get().query(CHAT) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(mid, MessageManager.get().queryLast(CHAT).getMid());
        List<IMMessage> chat = MessageManager.get().queryChatList(CHAT, Long.MAX_VALUE, 0, true);
        assertEquals("see you at ten", chat.get(chat.size() - 1).getBody());
        assertTrue(backend.store().pending("zhangsan").isEmpty());
    }

    /** A text zhangsan sends lisi from his PC while his phone, online before, is off is in the phone's chat with lisi once after its next start. */
    @Test
    public void ownMessageFromThePcWhileThePhoneIsOffSyncsAtItsNextStart() throws Exception {
        release(); // a connection the start-up of an earlier test made again after its release
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        try (Socket phone = new Socket("127.0.0.1", backend.imPort())) { // the phone's last start
            String token = backend.store().login("zhangsan", "local-app-key", "1", "phone-1").token;
            request(phone, 1, "auth", "login", "{login:{account:'zhangsan',accessToken:'" + token + "',os:'android',deviceId:'phone-1'}}");
        }
        await(() -> !backend.im().onlineUsers().contains("zhangsan"));
        String text = "Tags are printed, thank you";
        try (Socket pc = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("zhangsan", "local-app-key", "1", "pc-zhangsan").token;
            request(pc, 1, "auth", "login", "{login:{account:'zhangsan',accessToken:'" + token + "',os:'pc',deviceId:'pc-zhangsan'}}");
            request(pc, 2, "talk", "sendMsg", "{msg:{sId:'" + CHAT + "',toId:'lisi',type:1,subType:1,body:'" + text + "',cMid:'c-3'}}");
        }
        connect();
        await(() -> MessageManager.get().queryLast(CHAT) != null && text.equals(MessageManager.get().queryLast(CHAT).getBody()));
        assertEquals(1, MessageManager.get().queryChatList(CHAT, Long.MAX_VALUE, 0, true).stream().filter(m -> text.equals(m.getBody())).count());
    }

    @Test
    public void messageToAGroupTheSenderIsNotInFailsWithTheServersError() throws Exception {
        connect();
        String team;
        try (Socket lisi = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("lisi", "local-app-key", "1", "pc-lisi").token;
            request(lisi, 1, "auth", "login", "{login:{account:'lisi',accessToken:'" + token + "',os:'pc',deviceId:'pc-lisi'}}");
            team = request(lisi, 2, "team", "create_team", "{team:{name:'Lisi and Wang'},accounts:['wangwu']}")
                    .getAsJsonObject("data").getAsJsonObject("team").get("team_id").getAsString();
        }
        List<String> failed = new CopyOnWriteArrayList<>();
        MIMClient.registerListener(new MessageListener() {
            @Override
            public void sendFailed(IMMessage message, String code, String errorMsg) {
                failed.add(message.getBody() + " " + code);
            }
        });
        MessageBuilder.builder().sid(team).body("anyone here?").buildObservable().blockingFirst();
        await(() -> !failed.isEmpty());
        assertEquals("anyone here? 403", failed.get(0));
        assertEquals(IMMessage.DeliveryState.MSG_SEND_FAILED.getState(), MessageManager.get().queryLast(team).getMsgDeliveryState());
    }

    /** Sends one request frame of a second, raw connection and reads frames until its reply. */
    public static JsonObject request(Socket s, int sq, String sid, String cid, String data) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("sq", sq);
        req.addProperty("sid", sid);
        req.addProperty("cid", cid);
        req.add("data", JsonParser.parseString(data));
        byte[] body = ImServer.encode(req);
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        out.writeByte(0x2A);
        out.writeInt(body.length);
        out.write(body);
        out.writeShort(0);
        out.flush();
        DataInputStream in = new DataInputStream(s.getInputStream());
        while (true) {
            byte type = in.readByte();
            byte[] b = new byte[in.readInt()];
            in.readFully(b);
            in.readShort();
            if (type != 0x2A) continue;
            JsonObject reply = ImServer.decode(b);
            if (reply.get("sq").getAsInt() == sq) {
                assertTrue(reply.toString(), !reply.has("err"));
                return reply;
            }
        }
    }
}
