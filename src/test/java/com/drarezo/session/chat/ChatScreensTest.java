package com.drarezo.session.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.activity.MessageReadStateActivityV5;
import com.drarezo.session.activity.MyPcActivity;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LocalBackend;

/** The screens a chat opens beside its message list. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void login() throws Exception {
        V5SessionFragmentTest.login(backend);
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static V5ChatActivity chat(String sid, String uid) {
        return Robolectric.buildActivity(V5ChatActivity.class,
                V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid(sid).uid(uid).name(uid).get()).setup().get();
    }

    /** Waits until [list], laid out, shows a last row holding [id]. */
    private static void lastRow(RecyclerView list, int id) {
        Wait.until(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 720, 1280);
            return list.getChildCount() > 0 && list.getChildAt(list.getChildCount() - 1).findViewById(id) != null;
        });
    }

    private static long stored(int subType) {
        return backend.store().messages().stream().filter(m -> m.get("subType").getAsInt() == subType).count();
    }

    @Test
    public void aPokeIsSentOnceAMinute() throws Exception {
        V5ChatActivity chat = chat("lisi" + backend.store().sidDelimiter + "zhangsan", "lisi");
        View poke = chat.findViewById(R.id.chat_bottom_poke_btn);
        assertEquals(View.VISIBLE, poke.getVisibility());
        poke.performClick();
        for (long end = Wait.deadline(); stored(15) == 0 && Wait.before(end); ) idle(1);
        poke.performClick();
        Wait.until(() -> chat.getString(R.string.p_session_vibrate_later).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, stored(15));
        assertEquals(chat.getString(R.string.p_session_vibrate_later), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoubleTappedTextIsSpreadFullScreen() throws Exception {
        String sid = "lisi" + backend.store().sidDelimiter + "zhangsan";
        V5ChatActivity chat = chat(sid, "lisi");
        ((EditText) chat.findViewById(R.id.chat_bottom_edit)).setText("read me large");
        chat.findViewById(R.id.chat_send_btn).performClick();
        Wait.until(() -> MessageManager.get().queryLast(sid) != null && "read me large".equals(MessageManager.get().queryLast(sid).getBody()));
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        lastRow(list, R.id.bubble_layout);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        View bubble = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.bubble_layout);
        for (long t : new long[]{0, 100}) {
            bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        Intent spread = shadowOf(chat).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(ChatTextSpreadActivity.class, spread).setup().get();
        assertEquals("read me large", ((TextView) screen.findViewById(R.id.chat_text)).getText().toString());
    }

    @Test
    public void aGroupMessagesReadStateListsWhoReadIt() throws Exception {
        String team = "20000000000000001";
        JsonObject sent = new JsonObject();
        sent.addProperty("mid", "rs-1");
        sent.addProperty("sId", team);
        sent.addProperty("scene", "team_g");
        sent.addProperty("fId", "zhangsan");
        sent.addProperty("fName", "Zhang San");
        sent.addProperty("toId", team);
        sent.addProperty("type", 1);
        sent.addProperty("subType", 1);
        sent.addProperty("body", "@Li Si @Wang Wu please review");
        sent.addProperty("atIds", "[\"lisi\",\"wangwu\"]");
        sent.addProperty("timestamp", System.currentTimeMillis());
        backend.store().addMessage(sent);
        backend.store().deliver("zhangsan", sent);

        JsonObject read = new JsonObject(), marked = new JsonObject(), mids = new JsonObject();
        read.addProperty("mid", "rs-2");
        read.addProperty("sId", "lisi" + backend.store().sidDelimiter + "zhangsan");
        read.addProperty("fId", "lisi");
        read.addProperty("toId", "zhangsan");
        read.addProperty("type", 3);
        read.addProperty("subType", 1);
        marked.add("mids", com.google.gson.JsonParser.parseString("[\"rs-1\"]"));
        marked.addProperty("sId", team);
        marked.addProperty("scene", "team_g");
        read.addProperty("body", marked.toString());
        read.addProperty("timestamp", System.currentTimeMillis());
        backend.store().deliver("zhangsan", read);
        MIMClient.disconnect();
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        for (long end = Wait.deadline(); MessageManager.get().queryByMid("rs-1") == null && Wait.before(end); ) idle(1);
        GroupManager.get().getTeam(team, DataFetchType.REMOTE, true);
        for (long end = Wait.deadline(); MessageManager.get().queryByMid("rs-1").getReadUser().isEmpty() && Wait.before(end); ) idle(1);

        V5ChatActivity chat = chat(team, team);
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        lastRow(list, R.id.read_state);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.read_state).performClick();
        Activity state = Robolectric.buildActivity(MessageReadStateActivityV5.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        Wait.until(() -> ((MessageReadStateActivityV5) state).getReadAdapter().getItemCount() == 1
                && ((MessageReadStateActivityV5) state).getUnreadAdapter().getItemCount() == 1);
        assertEquals(1, ((MessageReadStateActivityV5) state).getReadAdapter().getItemCount());
        assertEquals(1, ((MessageReadStateActivityV5) state).getUnreadAdapter().getItemCount());
    }

    @Test
    public void theReadStateOfAMessageNotStoredHereOpensWithItsTitle() {
        MessageReadStateActivityV5 state = Robolectric.buildActivity(MessageReadStateActivityV5.class, new Intent(RuntimeEnvironment.getApplication(),
                MessageReadStateActivityV5.class).putExtra("msgId", "no-such-mid")).setup().get();
        TextView title = state.getToolbar().findViewById(state.getToolbarTitleId());
        String expected = state.getString(R.string.p_session_title_read_state);
        Wait.until(() -> expected.contentEquals(title.getText()));
        assertEquals(expected, title.getText().toString());
    }

    @Test
    public void theFileTransferChatsSettingsClearItsMessages() throws Exception {
        String sid = SidManager.get().getFileTransferSid();
        V5ChatActivity chat = chat(sid, sid);
        ((EditText) chat.findViewById(R.id.chat_bottom_edit)).setText("note to self");
        chat.findViewById(R.id.chat_send_btn).performClick();
        Wait.until(() -> MessageManager.get().queryLast(sid) != null);
        assertNotNull(MessageManager.get().queryLast(sid));
        chat.onOptionsItemSelected(new RoboMenuItem(R.string.p_session_chat_setting));
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals(MyPcActivity.class.getName(), settings.getComponent().getClassName());

        Activity myPc = Robolectric.buildActivity(MyPcActivity.class, settings).setup().get();
        myPc.findViewById(R.id.clear).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.clear) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.clear).performClick();
        IMMessage last = MessageManager.get().queryLast(sid);
        for (long end = Wait.deadline(); last != null && Wait.before(end); ) {
            idle(1);
            last = MessageManager.get().queryLast(sid);
        }
        assertNull(last);
    }
}
