package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.type.LMType;
import com.branoro.wallet.WalletPay;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.drarezo.mobile.sdk.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubs.server.LocalBackend;

/**
 * A red packet made on the create screen is packed on the server and its pay fields go to the wallet; with the
 * wallet's unpaid answer it stays unpaid and can't be opened, with a paid one it is sent into the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {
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
    public void aPackedRedPacketStaysUnpaidAndCannotBeOpened() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        int before = backend.store().list("redPackets").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class)
                .putExtra("type", LMType.Common).putExtra("isSingle", true).putExtra("uid", "lisi").putExtra("sid", "lisi");
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class, intent).setup().get();
        android.view.View root = screen.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        for (int id : new int[]{R.id.total_et, R.id.greeting_et, R.id.summit_btn}) { // what is filled in and sent is on the screen
            assertTrue(screen.findViewById(id).getGlobalVisibleRect(new android.graphics.Rect()));
        }
        assertFalse(((android.widget.Button) screen.findViewById(R.id.summit_btn)).getText().toString().isEmpty());
        ((EditText) screen.findViewById(R.id.total_et)).setText("1.00");
        ((EditText) screen.findViewById(R.id.greeting_et)).setText("Happy New Year!");
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.summit_btn).performClick();
        for (long end = Wait.deadline(); backend.store().list("redPackets").size() == before && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(before + 1, backend.store().list("redPackets").size());
        JsonObject packet = backend.store().list("redPackets").get(before).getAsJsonObject();
        assertEquals("zhangsan", packet.get("jid").getAsString());
        assertEquals("Happy New Year!", packet.get("message").getAsString());

        // the wallet answers unpaid: the screen stays, tells so, can send again, and reports the result
        Wait.until(() -> packet.has("payResult"));
        assertEquals("1", packet.get("payResult").getAsString());
        assertFalse(packet.get("paid").getAsBoolean());
        assertTrue(screen.findViewById(R.id.summit_btn).isEnabled());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        assertEquals(WalletPay.UNPAID, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        Map<String, String> params = new HashMap<>();
        params.put("rid", packet.get("rid").getAsString());
        params.put("jid", "lisi");
        assertEquals(2, LMBean.getInstance(screen).getRestClient().robRedEnvelope(params).blockingFirst().getCode());
        assertEquals("Happy New Year!", LMBean.getInstance(screen).getRestClient().getRedEnvelope(params).blockingFirst().getData().getMessage());
    }

    @Test
    public void aChosenCoverIsCheckedAndPackedWithThePacket() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        int before = backend.store().list("redPackets").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class)
                .putExtra("type", LMType.Common).putExtra("isSingle", true).putExtra("uid", "lisi").putExtra("sid", "lisi");
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class, intent).setup().get();
        screen.findViewById(R.id.layout_cover).performClick();
        Intent chooser = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LMCoverListActivity.class.getName(), chooser.getComponent().getClassName());
        com.branoro.luckymoney.model.LMCoverInfo golden = com.branoro.luckymoney.bean.LMCoverBean.getInstance(screen).getRestClient()
                .getCoverByCode("C002").blockingFirst().getData();
        org.robolectric.Shadows.shadowOf(screen).receiveResult(chooser, android.app.Activity.RESULT_OK,
                new Intent().putExtra(CreateActivity.INTENT_KEY_LM_COVER, golden));
        ((EditText) screen.findViewById(R.id.total_et)).setText("2.00");
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.summit_btn).performClick();
        for (long end = Wait.deadline(); backend.store().list("redPackets").size() == before && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        JsonObject packet = backend.store().list("redPackets").get(before).getAsJsonObject();
        assertEquals(golden.getTopUrl(), packet.get("redCoverUrl").getAsString());
    }

    /** A leader (MainActivity's leader entry) who clears the amount can't send the amount typed before. */
    @Test
    public void aLeaderWhoClearsTheAmountCannotSend() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class)
                .putExtra("type", LMType.Lucky).putExtra("isLeader", true);
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.quantity_et)).setText("2");
        ((EditText) screen.findViewById(R.id.total_et)).setText("1.00");
        assertTrue(screen.findViewById(R.id.summit_btn).isEnabled());
        ((EditText) screen.findViewById(R.id.total_et)).setText("");
        assertFalse(screen.findViewById(R.id.summit_btn).isEnabled());
    }

    /** The wallet, set by the test to pay, gets the pay fields redpack/pay gave; the packet's message goes into the chat and the screen closes. */
    @Test
    public void aPaidRedPacketIsSentIntoTheChat() throws Exception {
        V5SessionFragmentTest.login(backend);
        String chatSid = "lisi" + backend.store().sidDelimiter + "zhangsan";
        Robolectric.buildActivity(V5ChatActivity.class, V5ChatActivity.intent(RuntimeEnvironment.getApplication())
                .sid(chatSid).uid("lisi").name("Li Si").get()).setup();
        Map<String, String> asked = new HashMap<>();
        WalletPay.answer(fields -> {
            asked.putAll(fields);
            return true;
        });
        try {
            int before = backend.store().list("redPackets").size();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class) // as the chat's more panel opens it
                    .putExtra("type", LMType.Common).putExtra("isSingle", true).putExtra("uid", "lisi").putExtra("sid", chatSid);
            CreateActivity screen = Robolectric.buildActivity(CreateActivity.class, intent).setup().get();
            ((EditText) screen.findViewById(R.id.total_et)).setText("3.50");
            ((EditText) screen.findViewById(R.id.greeting_et)).setText("Lunch is on me");
            ShadowLooper.idleMainLooper();
            screen.findViewById(R.id.summit_btn).performClick();
            for (long end = Wait.deadline(); !screen.isFinishing() && Wait.before(end); ) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(screen.isFinishing());
            String rid = backend.store().list("redPackets").get(before).getAsJsonObject().get("rid").getAsString();
            assertTrue(asked.get("url").endsWith("/redpack/notifyPayResult"));
            assertTrue(asked.get("param").startsWith("rid=" + rid + "&uid=zhangsan&"));
            Wait.until(() -> sentPacket(chatSid) != null);
            assertEquals(rid, sentPacket(chatSid).get("rid").getAsString());
            assertEquals("Lunch is on me", sentPacket(chatSid).get("message").getAsString());
            JsonObject packet = backend.store().list("redPackets").get(before).getAsJsonObject();
            Wait.until(() -> packet.get("paid").getAsBoolean());
            assertTrue(packet.get("paid").getAsBoolean());
        } finally {
            WalletPay.answer(null);
        }
    }

    /** The body of the red-packet message zhangsan's client sent into chatSid, or null. */
    private static JsonObject sentPacket(String chatSid) {
        return backend.store().messages().stream()
                .filter(m -> m.get("subType").getAsInt() == 3 && chatSid.equals(m.get("sId").getAsString()))
                .map(m -> m.get("body").isJsonObject() ? m.getAsJsonObject("body") : JsonParser.parseString(m.get("body").getAsString()).getAsJsonObject())
                .findFirst().orElse(null);
    }
}
