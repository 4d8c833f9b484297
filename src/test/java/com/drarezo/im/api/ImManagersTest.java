package com.drarezo.im.api;

import static com.drarezo.im.api.MIMClientTest.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TextView;
import android.net.Uri;

import com.branoro.bean.ChatBean;
import com.branoro.bean.MessageBuilder;
import com.drarezo.imfile.api.request.From;
import com.drarezo.im.api.loader.SessionQuery;
import com.drarezo.im.api.listener.NonTraceMessageListener;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.NonTraceManagerKt;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.UserManager;
import com.drarezo.im.api.model.CacheInfo;
import com.drarezo.im.api.model.DiffCacheInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.SessionFilterType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.core.ImConnect;
import com.drarezo.im.core.ImSecurity;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.database.ImRepairKit;
import com.drarezo.im.database.ImSQLiteOpenHelper;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.db.ImDbRepairActivity;
import com.drarezo.im.provider.ImProvider;
import com.drarezo.imfile.FileSDK;
import com.milelix.Backend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        try (Socket lisi = lisi()) {
            request(lisi, 2, "talk", "sendMsg", "{msg:{sId:'" + sid + "',toId:'zhangsan',type:3,subType:1,body:'{\"mids\":[\""
                    + sent.getMid() + "\"]}',cMid:'c-r'}}");
            MIMClientTest.await(() -> MiXinManagerKt.getMiXInReadState(sent) == MiXinManagerKt.MIXIN_STATE_READING);
        }
    }

    @Test
    public void readingANonTraceMessageStartsItsCountdownAndTellsTheListener() throws Exception {
        MIMClientTest.connect();
        List<IMMessage> read = new CopyOnWriteArrayList<>();
        MIMClient.registerListener((NonTraceMessageListener) read::add);
        String mid;
        try (Socket lisi = lisi()) {
            mid = request(lisi, 2, "talk", "sendMsg", "{msg:{sId:'lisi" + backend.store().sidDelimiter
                    + "zhangsan',toId:'zhangsan',type:1,subType:35,body:'gone soon',cMid:'c-n'}}")
                    .getAsJsonObject("data").getAsJsonObject("msg").get("mid").getAsString();
        }
        MIMClientTest.await(() -> MessageManager.get().queryByMid(mid) != null);
        IMMessage message = MessageManager.get().queryByMid(mid);
        assertTrue(NonTraceManagerKt.needHide(message));
        MessageBuilder.notifyMsgBuilder().mids(message).visible(false)
                .subType(MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE).buildAndSend();
        MIMClientTest.await(() -> !read.isEmpty());
        assertEquals(mid, read.get(0).getMid());
        assertEquals(NonTraceManagerKt.NON_TRACE_STATE_READING, NonTraceManagerKt.getReadState(mid));
    }

    @Test
    public void repairScreenRebuildsTheDatabaseTheErrorHandlerSetAside() throws Exception {
        // late work of an earlier test may have opened the database in that test's files again
        IUserHelper.release();
        MIMClientTest.connect();
        File db = RuntimeEnvironment.getApplication().getDatabasePath(ImSecurity.getUserDbName());
        IUserHelper.get().getConnectionSource(); // the first open creates it and its -mbak schema copy
        // The screen's own damage path: the IM session ends, then the header is overwritten. Late
        // login work may open the database again at any time, so the helper is closed once more
        // under its class lock, which keeps a new helper from opening the file until the damage
        // is written; the last connection's close checkpoints and removes the -wal file, so no
        // open connection can hold or write back the old first page.
        MIMClient.disconnect();
        synchronized (ImSQLiteOpenHelper.class) {
            IUserHelper.release();
            File wal = new File(db.getPath() + "-wal");
            for (int i = 0; i < 1000 && wal.exists(); i++) Thread.sleep(20);
            assertFalse("a connection still holds " + db, wal.exists());
            try (RandomAccessFile file = new RandomAccessFile(db, "rw")) {
                file.write(new byte[1024]);
            }
            // the next open meets the damage: the error handler sets the file aside, a fresh one opens
            IUserHelper.get().getConnectionSource();
        }
        assertTrue(ImRepairKit.isDatabaseCorrupted(RuntimeEnvironment.getApplication()));
        MIMClientTest.connect();
        IMMessage sent = MessageBuilder.builder().sid("lisi").uid("lisi").subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                .body("after the crash").buildObservable().blockingFirst();
        MIMClientTest.await(() -> sent.getMsgDeliveryState() == IMMessage.DeliveryState.MSG_SEND_SUCCESS.getState());
        ImDbRepairActivity screen = Robolectric.buildActivity(ImDbRepairActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        screen.findViewById(R.id.btn_repair).performClick();
        String done = screen.getString(R.string.p_session_db_repair_success);
        MIMClientTest.await(() -> ShadowDialog.getLatestDialog() != null && done.contentEquals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        assertFalse(ImRepairKit.isDatabaseCorrupted(RuntimeEnvironment.getApplication()));
        // the success dialog sends the user to log in again, which opens the repaired database
        ImConnect.getInstance().release();
        MIMClientTest.connect();
        assertEquals("after the crash", MessageManager.get().queryByMid(sent.getMid()).getBody());
    }

    @Test
    public void sentFileIsOnTheFileServerAndKnownAsHeldLocally() throws Exception {
        MIMClientTest.connect();
        MIMClientTest.await(() -> "1".equals(FileSDK.getBucket(From.IM).getId()));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        byte[] content = "plan of the site visit".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);
        ChatBean.getInstance().chatFile(RuntimeEnvironment.getApplication(), "lisi", "lisi", file.getPath(), null);
        MIMClientTest.await(() -> {
            IMMessage last = MessageManager.get().queryLast("lisi");
            // the user's database may hold earlier tests' messages to lisi: wait for the file's
            return last != null && last.isFileType() && last.getMsgDeliveryState() == IMMessage.DeliveryState.MSG_SEND_SUCCESS.getState();
        });
        IMMessage sent = MessageManager.get().queryLast("lisi");
        assertArrayEquals(content, backend.store().file(ImMessageFileHelper.fileKey(sent)));
        assertTrue(ImMessageFileHelper.isOk(sent));
        assertEquals(file.getPath(), ImMessageFileHelper.filePath(sent));
    }

    @Test
    public void aMessageGivenOnlyTheColleaguesUidIsAddressedToThem() {
        MIMClientTest.connect();
        IMMessage text = MessageBuilder.builder().uid("lisi").subType(MessageType.SubType.MESSAGE_CHAT_COMMON).body("hello").build();
        assertEquals("p2p", text.getScene());
        assertEquals("lisi", text.getToId());
    }

    @Test
    public void aFileMessagesPushNamesTheFile() {
        MIMClientTest.connect();
        IMMessage file = MessageBuilder.builder().sid(SidManager.get().getChatSid(MIMClient.getUsername(), "lisi")).uid("lisi")
                .subType(MessageType.SubType.MESSAGE_CHAT_FILE)
                .body("{\"fName\":\"plan.txt\",\"fSize\":12,\"fileKey\":\"k1\",\"bucketId\":\"1\"}").build();
        assertTrue(file.getPush(), file.getPush().contains("plan.txt"));
    }

    @Test
    public void downloadingAColleaguesFileTellsThemItWasDownloaded() throws Exception {
        MIMClientTest.connect();
        MIMClientTest.await(() -> "1".equals(FileSDK.getBucket(From.IM).getId()));
        backend.store().putFile("k-minutes", "minutes.txt", "minutes of the review".getBytes(StandardCharsets.UTF_8));
        IMMessage received = new IMMessage();
        received.setSId(SidManager.get().getChatSid(MIMClient.getUsername(), "lisi"));
        received.setFId("lisi");
        received.setfApp(MIMClient.getAppKey());
        received.setType(MessageType.MESSAGE_CHAT.getTypeValue());
        received.setSubType(MessageType.SubType.MESSAGE_CHAT_FILE.getValue());
        received.setBody("{\"fName\":\"minutes.txt\",\"fSize\":21,\"fileKey\":\"k-minutes\",\"bucketId\":\"1\"}");
        ChatBean.getInstance().downFile(received);
        MIMClientTest.await(() -> backend.store().messages().stream().anyMatch(m -> m.get("subType").getAsInt() == 6
                && m.get("type").getAsInt() == 3 && m.toString().contains("minutes.txt")));
    }

    @Test
    public void serviceNumberListOfAnAidTypeHoldsNoSessionOfAnotherAidType() throws Exception {
        MIMClientTest.connect();
        IUserHelper.get().getSessionDao().create(IMSession.builder().sid("service_no_news").aidType(0).build());
        IUserHelper.get().getSessionDao().create(IMSession.builder().sid("sn_aid_hr").aidType(3).build());
        List<IMSession> list = IUserHelper.get().getSessionDao().query(SessionQuery.createQuery(SessionFilterType.SERVICE_NO, 0));
        List<String> sids = list.stream().map(IMSession::getSid).collect(java.util.stream.Collectors.toList());
        assertTrue(sids.toString(), sids.contains("service_no_news") && !sids.contains("sn_aid_hr"));
    }

    /** A change of the push settings alone is not taken for a change of pins, groups or service numbers. */
    @Test
    public void aPushSettingChangeIsToldApartFromTheOtherChanges() {
        CacheInfo local = new CacheInfo(), remote = new CacheInfo();
        local.setStickySids(new java.util.HashSet<>());
        remote.setStickySids(new java.util.HashSet<>());
        remote.setPushPlain(false);
        int mode = SettingManager.get().diffCache(local, remote).getMode();
        assertEquals(0, mode & (DiffCacheInfo.MODE_SESSION_CHANGE | DiffCacheInfo.MODE_GROUP_SETTING_CHANGE | DiffCacheInfo.MODE_SUB_SETTING_CHANGE));
    }

    /** A raw connection of lisi's PC, logged in. */
    private static Socket lisi() throws Exception {
        Socket s = new Socket("127.0.0.1", backend.imPort());
        String token = backend.store().login("lisi", "local-app-key", "1", "pc-lisi").token;
        request(s, 1, "auth", "login", "{login:{account:'lisi',accessToken:'" + token + "',os:'pc',deviceId:'pc-lisi'}}");
        return s;
    }
}
