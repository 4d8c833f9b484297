package com.drarezo.session.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMClientTest;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.core.ImConnect;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.muc.api.MucSdk;
import com.branoro.database.dao.UserDao;
import com.branoro.database.factory.OrgDaoFactory;
import com.milelix.Backend;
import com.milelix.Views;
import com.milelix.Wait;

import java.net.Socket;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.LocalBackend;
import stubs.server.Store;

/** The session tab lists the sessions stored in the logged-in user's IM database. */
@RunWith(RobolectricTestRunner.class)
public class V5SessionFragmentTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Logs in as zhangsan and opens zhangsan's IM database, as MxApplication does after a login. */
    public static void login(LocalBackend backend) {
        Backend.login(backend, "zhangsan", "Pass1234");
        ImConnect.getInstance().init(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
    }

    /** Logs in as zhangsan and connects the IM client as MxApplication does, start-up sync included. */
    public static void connect(LocalBackend backend) {
        Backend.login(backend, "zhangsan", "Pass1234");
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        MIMClientTest.awaitStartUpSync();
    }

    /** Opens the session tab and waits for its first row to show [subtitle] as the last text. */
    private static SessionAdapterHolder firstRowShowing(String subtitle) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new V5SessionTabFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        Wait.until(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 720, 1280);
            return list.getChildCount() > 0 && subtitle.contentEquals(
                    ((SessionAdapterHolder) list.getChildViewHolder(list.getChildAt(0))).getItemSubtitle().getText());
        });
        return (SessionAdapterHolder) list.getChildViewHolder(list.getChildAt(0));
    }

    /** Waits until the session of [row] carries flag 4 (its history is still on the server). */
    private static void awaitHistoryFlag(SessionAdapterHolder row) {
        Wait.until(() -> (((IMSession) ((V5SessionAdapter) row.getBindingAdapter()).getCurrentList().get(row.getBindingAdapterPosition())).getFlags() & 4) != 0);
    }

    @Test
    public void homeEntrancesSetOnAResumedScreenShowTheirLabels() {
        login(backend);
        com.drarezo.session.activity.MyPcActivity screen = Robolectric.buildActivity(com.drarezo.session.activity.MyPcActivity.class).setup().get();
        com.drarezo.session.widget.HomeEntranceView entrances = (com.drarezo.session.widget.HomeEntranceView)
                android.view.LayoutInflater.from(screen).inflate(R.layout.p_session_view_home_entrances, null);
        entrances.setData(screen);
        assertEquals(screen.getString(R.string.chat_activity_coco_todo), ((TextView) entrances.findViewById(R.id.tv_backlog)).getText().toString());
    }

    @Test
    public void storedSessionsAreListed() throws Exception {
        login(backend);
        SessionManager.get().clear(); // sessions an earlier test left in zhangsan's database
        SessionManager.get().createOrUpdate(IMSession.builder().sid("lisi").uid("lisi").name("Li Si")
                .isShown(true).last(System.currentTimeMillis()).build());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new V5SessionTabFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        TextView title = list.getChildAt(0).findViewById(R.id.message_item_title);
        assertEquals("Li Si", title.getText().toString());
    }

    /** A chat lisi wrote to is listed with its last text and one unread. */
    @Test
    public void aReceivedChatIsListedWithItsLastTextAndUnread() throws Exception {
        String chatSid = "lisi" + backend.store().sidDelimiter + "zhangsan";
        connect(backend);
        try (Socket lisi = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("lisi", "local-app-key", "1", "pc-lisi").token;
            MIMClientTest.request(lisi, 1, "auth", "login", "{login:{account:'lisi',accessToken:'" + token + "',os:'pc',deviceId:'pc-lisi'}}");
            MIMClientTest.request(lisi, 2, "talk", "sendMsg", "{msg:{sId:'" + chatSid + "',toId:'zhangsan',type:1,subType:1,body:'see you at ten',cMid:'c-1'}}");
        }
        SessionAdapterHolder row = firstRowShowing("see you at ten");
        assertEquals("see you at ten", row.getItemSubtitle().getText().toString());
        assertEquals(1, row.getBadge().getBadgeNumber());
        assertEquals(1, SessionManager.get().query(chatSid).getUnread());
    }

    /**
     * A chat zhangsan begins from wangwu's card and has only sent to (three texts) is listed with its
     * last text under wangwu's name, holds wangwu's uid, and is among the chooser's recent chats.
     */
    @Test
    public void aChatBegunFromTheCardIsListedUnderThePeersNameAndAmongRecentChats() throws Exception {
        connect(backend);
        V5VCardActivity card = Robolectric.buildActivity(V5VCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), V5VCardActivity.class).putExtra("uid", "wangwu")).setup().get();
        Wait.until(() -> card.getUser() != null);
        card.findViewById(R.id.btn_chat).performClick();
        Intent open = shadowOf(card).getNextStartedActivity();
        String sid = open.getStringExtra("sid"), name = open.getStringExtra("name");
        V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class, open).setup().get();
        for (String text : new String[]{"one", "two", "three"}) {
            ((EditText) chat.findViewById(R.id.chat_bottom_edit)).setText(text);
            chat.findViewById(R.id.chat_send_btn).performClick();
            Wait.until(() -> MessageManager.get().queryLast(sid) != null && text.equals(MessageManager.get().queryLast(sid).getBody())
                    && MessageManager.get().queryLast(sid).getMsgDeliveryState() == IMMessage.DeliveryState.MSG_SEND_SUCCESS.getState());
        }
        SessionAdapterHolder row = firstRowShowing("three");
        assertEquals("three", row.getItemSubtitle().getText().toString());
        assertEquals(name, row.getItemTitle().getText().toString());
        assertEquals("wangwu", SessionManager.get().query(sid).getUid());

        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, ChooseActivity.intent(RuntimeEnvironment.getApplication())
                .actionType(SelectActionType.SELECT_MEMBER).get()).setup().get();
        assertNotNull(Views.waitFor(choose, name));
    }

    /**
     * A chat opened from a server session's row shows no sync banner; "Sync again" on its sync notice
     * shows the banner syncing, then done, and brings the texts older than the newest 100 the chat
     * opened with: the chat holds each of the 106 once, in order, with its time on the server.
     */
    @Test
    public void syncAgainOnTheSyncNoticeShowsTheBannerSyncingThenDone() throws Exception {
        String sid = firstLoginAfterThePcSent(IntStream.rangeClosed(1, 106).mapToObj(i -> String.format("type:1,subType:1,body:'Shelf check %03d'", i)).toArray(String[]::new));
        SessionAdapterHolder row = firstRowShowing("Shelf check 106");
        awaitHistoryFlag(row);
        row.getSurfaceLayout().performClick();
        ActivityController<V5ChatActivity> open = Robolectric.buildActivity(V5ChatActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        V5ChatActivity chat = open.get();
        TextView notice = Views.waitFor(chat, chat.getString(R.string.p_session_auto_sync_failed_tip_highlight));
        View banner = ((ViewGroup) chat.findViewById(R.id.chat_tooltips_layout)).getChildAt(0);
        assertEquals(View.GONE, banner.getVisibility());

        Spanned text = (Spanned) notice.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(notice);
        FragmentManager.findFragment(banner).getParentFragmentManager().executePendingTransactions();
        TextView title = banner.findViewById(R.id.title);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(chat.getString(R.string.p_session_sync_loading_tip), title.getText().toString());
        String done = chat.getString(R.string.p_session_sync_success_tip);
        Wait.until(() -> done.contentEquals(title.getText()));
        assertEquals(done, title.getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(Views.waitFor(chat, chat.getString(R.string.p_session_sync_recent30_done_tip)));
        assertEquals(shelfChecks(backend.store().messages().stream().map(m -> Store.str(m, "body") + " " + m.get("timestamp").getAsLong())),
                shelfChecks(MessageManager.get().queryChatList(sid, Long.MAX_VALUE, 0, true).stream().map(m -> m.getBody() + " " + m.getMillisTimestamp())));
        open.pause().stop().destroy(); // an open chat would read what lisi sends in later tests
    }

    private static List<String> shelfChecks(Stream<String> texts) {
        return texts.filter(t -> t.startsWith("Shelf check ")).collect(Collectors.toList());
    }

    /**
     * zhangsan's PC sends lisi messages (each given by its fields) while the phone is off, before
     * zhangsan's first login on this phone, a device the server has not seen; then the phone logs in.
     * Returns the chat's sid.
     */
    private static String firstLoginAfterThePcSent(String... fields) throws Exception {
        ImConnect.getInstance().release(); // the phone is not online (a connection an earlier test left is logged out)
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-" + System.nanoTime());
        String sid = "lisi" + backend.store().sidDelimiter + "zhangsan";
        try (Socket pc = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("zhangsan", "local-app-key", "1", "pc-zhangsan").token;
            MIMClientTest.request(pc, 1, "auth", "login", "{login:{account:'zhangsan',accessToken:'" + token + "',os:'pc',deviceId:'pc-zhangsan'}}");
            for (int i = 0; i < fields.length; i++) {
                MIMClientTest.request(pc, i + 2, "talk", "sendMsg", "{msg:{sId:'" + sid + "',toId:'lisi',cMid:'c-" + (i + 3) + "'," + fields[i] + "}}");
            }
        }
        Backend.login(backend, "zhangsan", "Pass1234");
        UserDao directory = OrgDaoFactory.getUserDao(RuntimeEnvironment.getApplication()); // a new device's org directory is empty
        directory.deleteAll();
        directory.clearCache();
        connect(backend);
        return sid;
    }

    /**
     * Sessions the server holds from before the first login on this device (two texts zhangsan sent
     * lisi from his PC, then a read receipt) are listed with their last text; the chat opened from
     * the row loads the earlier one from the server, and the server's sequence is kept for the next
     * start.
     */
    @Test
    public void theServersSessionsAreListedAfterTheFirstLoginAndOpenWithTheirHistory() throws Exception {
        String sid = firstLoginAfterThePcSent("type:1,subType:1,body:'is bay 5 free?'", "type:1,subType:1,body:'the scanner is yours today'",
                // then the read receipt of a message of lisi's: a notice, not the chat's last text
                "type:3,subType:1,body:'{\\\"mids\\\":[\\\"m-1\\\"]}'");
        SessionAdapterHolder row = firstRowShowing("the scanner is yours today");
        String newest = String.valueOf(backend.store().messages().stream().mapToLong(m -> m.get("timestamp").getAsLong() / 1000).max().getAsLong());
        Wait.until(() -> newest.equals(SettingManager.get().getLocal("lastSessionSq")));
        assertEquals(newest, SettingManager.get().getLocal("lastSessionSq"));
        assertEquals("the scanner is yours today", SessionManager.get().query(sid).getMessage().getBody());

        // the row opens the chat with the session's flags once the list has them
        awaitHistoryFlag(row);
        row.getSurfaceLayout().performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("syncRemote", false));
        V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class, open).setup().get();
        assertNotNull(Views.waitFor(chat, "is bay 5 free?"));
    }

    /** A server session whose last text the user sent (from his PC) shows the peer's name in its row and as the title of the chat opened from it. */
    @Test
    public void aServerSessionTheUserWroteLastShowsThePeersName() throws Exception {
        firstLoginAfterThePcSent("type:1,subType:1,body:'the labels are ready'");
        SessionAdapterHolder row = firstRowShowing("the labels are ready");
        String name = "Si Li"; // lisi's name in the English the tests run in
        Wait.until(() -> name.contentEquals(row.getItemTitle().getText()));
        assertEquals(name, row.getItemTitle().getText().toString());
        row.getSurfaceLayout().performClick();
        V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(name, ((TextView) chat.getToolbar().findViewById(chat.getToolbarTitleId())).getText().toString());
    }

    /**
     * Opening a server session's row twice while it is flagged for its history adds one sync notice,
     * and the row and the newest session time stay those of the last text.
     */
    @Test
    public void theSyncNoticeIsAddedOnceAndIsNotTheSessionsLastMessage() throws Exception {
        String sid = firstLoginAfterThePcSent("type:1,subType:1,body:'bay 2 is free'", "type:1,subType:1,body:'labels at noon'");
        SessionAdapterHolder row = firstRowShowing("labels at noon");
        awaitHistoryFlag(row);
        for (int i = 0; i < 2; i++) {
            row.getSurfaceLayout().performClick();
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(Views.waitFor(Robolectric.buildActivity(V5ChatActivity.class, open).setup().get(), "bay 2 is free"));
        }
        long sent = backend.store().messages().stream().filter(m -> "labels at noon".equals(Store.str(m, "body"))).findFirst().get().get("timestamp").getAsLong();
        assertEquals(1, MessageManager.get().queryChatList(sid, Long.MAX_VALUE, 0, true).stream().filter(m -> m.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_SYNC_MSG).count());
        assertEquals("labels at noon", row.getItemSubtitle().getText().toString());
        assertEquals(sent, SessionManager.get().queryLastSessionTimestamp());
    }
}
