package com.drarezo.im.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.branoro.bean.MessageBuilder;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.manager.UserManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.core.ImConnect;
import com.drarezo.im.provider.ImProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelix.Backend;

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

import stubs.server.ImServer;
import stubs.server.LocalBackend;

/** The IM managers and the IM content provider as the app's screens use them, against the local IM server. */
@RunWith(RobolectricTestRunner.class)
public class ImManagersTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = MIMClientTest.backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void release() {
        ImConnect.getInstance().release();
    }

    @Test
    public void providerCursorListsTheChatsMessages() {
        MIMClientTest.connect();
        IMMessage sent = MessageBuilder.builder().sid("lisi").uid("lisi").subType(MessageType.SubType.MESSAGE_CHAT_COMMON).body("lunch at noon").buildObservable().blockingFirst();
        MIMClientTest.await(() -> sent.getMsgDeliveryState() == IMMessage.DeliveryState.MSG_SEND_SUCCESS.getState());
        Uri uri = Uri.parse("content://" + ImProvider.getAuthority(RuntimeEnvironment.getApplication()) + "/message");
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, "sId = ? AND visible = 1 ", new String[]{sent.getSId()}, "timestamp desc")) {
            assertTrue(c.moveToFirst());
            IMMessage row = ImProvider.parseCursor(c, new IMMessage());
            assertEquals(sent.getMid(), row.getMid());
            assertEquals("lunch at noon", row.getBody());
        }
    }

    @Test
    public void pcLoginOfTheSameUserShowsAsPcOnline() throws Exception {
        MIMClientTest.connect();
        try (Socket pc = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("zhangsan", "local-app-key", "1", "pc-zhangsan").token;
            request(pc, 1, "auth", "login", "{login:{account:'zhangsan',accessToken:'" + token + "',os:'pc',deviceId:'pc-zhangsan'}}");
            MIMClientTest.await(() -> UserManager.get().isPcOnline());
            assertEquals("zhangsan", UserManager.get().refreshOnlineStatus("zhangsan", "local-app-key").getUsername());
        }
    }

    @Test
    public void readReceiptOfASecretMessageStartsItsCountdown() throws Exception {
        MIMClientTest.connect();
        String sid = SidManager.get().getMiXinChatSid("zhangsan", "lisi");
        IMMessage sent = MessageBuilder.builder().sid(sid).uid("lisi").subType(MessageType.SubType.MESSAGE_MIXIN_CHAT_TEXT)
                .body("burn after reading").buildObservable().blockingFirst();
        MIMClientTest.await(() -> sent.getMsgDeliveryState() == IMMessage.DeliveryState.MSG_SEND_SUCCESS.getState());
        assertEquals(MiXinManagerKt.MIXIN_STATE_UNREAD, MiXinManagerKt.getMiXInReadState(sent));
        try (Socket lisi = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("lisi", "local-app-key", "1", "pc-lisi").token;
            request(lisi, 1, "auth", "login", "{login:{account:'lisi',accessToken:'" + token + "',os:'pc',deviceId:'pc-lisi'}}");
            request(lisi, 2, "talk", "sendMsg", "{msg:{sId:'" + sid + "',toId:'zhangsan',type:3,subType:1,body:'{\"mids\":[\""
                    + sent.getMid() + "\"]}',cMid:'c-r'}}");
            MIMClientTest.await(() -> MiXinManagerKt.getMiXInReadState(sent) == MiXinManagerKt.MIXIN_STATE_READING);
        }
    }

    private static JsonObject request(Socket s, int sq, String sid, String cid, String data) throws Exception {
        return MIMClientTest.request(s, sq, sid, cid, data);
    }
}
