package com.drarezo.session.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.im.api.MIMClientTest;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.server.LocalBackend;

/** A chat opened through V5ChatActivity.intent(..).sid(..).start() sends the typed text (stored in the chat's messages) and a recorded voice clip, which plays. */
@RunWith(RobolectricTestRunner.class)
public class V5ChatActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void typedTextIsSentAndShown() throws Exception {
        V5SessionFragmentTest.login(backend);
        V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid("lisi").uid("lisi").name("Li Si").start();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class, intent).setup().get();
        assertEquals("lisi", chat.getSid());

        EditText edit = chat.findViewById(R.id.chat_bottom_edit);
        edit.setText("hello Li Si");
        chat.findViewById(R.id.chat_send_btn).performClick();
        IMMessage stored = null;
        for (long end = Wait.deadline(); (stored == null || !"hello Li Si".equals(stored.getBody())) && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            stored = MessageManager.get().queryLast("lisi");
        }
        assertNotNull("the message is stored in the chat", stored);
        assertEquals("hello Li Si", stored.getBody());
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void aSentMessageIsRecalledFromItsLongPressMenu() throws Exception {
        V5SessionFragmentTest.login(backend);
        V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class,
                V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid("lisi").uid("lisi").name("Li Si").get()).setup().get();
        ((EditText) chat.findViewById(R.id.chat_bottom_edit)).setText("sent by mistake");
        chat.findViewById(R.id.chat_send_btn).performClick();
        IMMessage sent = null;
        for (long end = Wait.deadline(); (sent == null || sent.getMid() == null || sent.getMid().isEmpty()) && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            sent = MessageManager.get().queryLast("lisi");
        }
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.bubble_layout).performLongClick();

        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_popup);
        menu.measure(0, 0);
        menu.layout(0, 0, 720, 400);
        String recall = chat.getString(R.string.mc_chat_pop_menu_withdrawn);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (recall.contentEquals(((TextView) menu.getChildAt(i)).getText())) menu.getChildAt(i).performClick();
        }
        String mid = sent.getMid();
        boolean stored = false;
        for (long end = Wait.deadline(); !stored && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            stored = backend.store().messages().stream().anyMatch(m -> m.has("body") && m.get("body").toString().contains(mid) && m.get("body").toString().contains("mids"));
        }
        assertTrue("the server stores the recall of " + mid, stored);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's height: the open voice panel leaves the list room for the clip's row
    public void aHeldVoiceButtonRecordsAClipThatIsSentAndPlays() throws Exception {
        V5SessionFragmentTest.login(backend);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class,
                V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid("lisi").uid("lisi").name("Li Si").get()).setup().get();
        chat.findViewById(R.id.chat_bottom_voice_btn).performClick();
        ChatVoiceFragment panel = (ChatVoiceFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chat_voice_panel);
        panel.showVoiceType(ChatVoiceFragment.Type.VOICE, false);
        Wait.until(() -> panel.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChatVoiceOnlyFragment));
        View button = panel.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ChatVoiceOnlyFragment)
                .findFirst().get().requireView().findViewById(R.id.btn_voice);
        button.performLongClick();
        assertTrue(AudioManager.get().isRecording());
        // the shadowed microphone writes nothing: the clip gets its bytes here
        Files.write(Paths.get(AudioManager.get().getAudioFilePath()), "#!AMR\n".getBytes());
        TextView seconds = chat.findViewById(R.id.video_state_view).findViewById(R.id.time);
        await(() -> seconds.getText().toString().matches("[1-9][0-9]*''")); // a second or more: ticks queued while busy come at once
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(AudioManager.get().isRecording());
        await(() -> backend.store().messages().stream().anyMatch(m -> m.get("subType").getAsInt() == 9));

        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.bubble_layout).performClick();
        await(AudioManager.get()::isPlaying);
    }

    /** The peer's IM client logs in and sends a message with the given fields into its chat with zhangsan; returns its mid once the app stores it. */
    private static String peerSends(Socket peer, String uid, String chatSid, String fields) throws Exception {
        String token = backend.store().login(uid, "local-app-key", "1", "pc-" + uid).token;
        MIMClientTest.request(peer, 1, "auth", "login", "{login:{account:'" + uid + "',accessToken:'" + token + "',os:'pc',deviceId:'pc-" + uid + "'}}");
        String mid = MIMClientTest.request(peer, 2, "talk", "sendMsg", "{msg:{sId:'" + chatSid + "',toId:'zhangsan'," + fields + "}}")
                .getAsJsonObject("data").getAsJsonObject("msg").get("mid").getAsString();
        await(() -> MessageManager.get().queryByMid(mid) != null);
        return mid;
    }

    /** lisi's text in an open chat is marked read with one receipt, and the receipt adds no row. */
    @Test
    public void aReceivedMessageIsMarkedReadOnceAndItsReceiptShowsNoRow() throws Exception {
        String chatSid = "lisi" + backend.store().sidDelimiter + "zhangsan";
        V5SessionFragmentTest.connect(backend);
        try (Socket lisi = new Socket("127.0.0.1", backend.imPort())) {
            String mid = peerSends(lisi, "lisi", chatSid, "type:1,subType:1,body:'hi Zhang San',cMid:'c-1',atIds:'[\"zhangsan\"]'");
            V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class,
                    V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid(chatSid).uid("lisi").name("Li Si").get()).setup().get();
            RecyclerView list = chat.findViewById(R.id.chat_list_view);
            BooleanSupplier receipt = () -> receipts(mid) > 0;
            for (long end = Wait.deadline(); !receipt.getAsBoolean() && Wait.before(end); ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            Thread.sleep(500);
            long sent = receipts(mid); // the chat's batch receipt and the message's own
            assertTrue(sent >= 1 && sent <= 2);
            for (int i = 0; i < 50; i++) { // later layout passes send no receipt again
                list.measure(0, 0);
                list.layout(0, 0, 720, 1280);
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals(sent, receipts(mid));
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    /** wangwu's red packet, with the body the luckymoney screen sends, shows as a row with its greeting. */
    @Test
    public void aReceivedRedPacketShowsItsGreeting() throws Exception {
        String chatSid = "wangwu" + backend.store().sidDelimiter + "zhangsan";
        V5SessionFragmentTest.connect(backend);
        try (Socket wangwu = new Socket("127.0.0.1", backend.imPort())) {
            peerSends(wangwu, "wangwu", chatSid, "type:1,subType:3,"
                    + "body:'{\"sendId\":\"wangwu\",\"receiveId\":\"" + chatSid + "\",\"rid\":7,\"lmType\":2,\"message\":\"Good luck\"}',cMid:'c-2'");
            V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class,
                    V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid(chatSid).uid("wangwu").name("Wang Wu").get()).setup().get();
            RecyclerView list = chat.findViewById(R.id.chat_list_view);
            await(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 720, 1280);
                return list.getChildCount() > 0;
            });
            TextView title = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.bubble_layout).findViewById(R.id.title);
            assertEquals("Good luck", title.getText().toString());
        }
    }

    private static long receipts(String mid) {
        return backend.store().messages().stream().filter(m -> m.get("type").getAsInt() == 3 && m.get("body").toString().contains(mid)).count();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
        assertTrue(done.getAsBoolean());
    }
}
