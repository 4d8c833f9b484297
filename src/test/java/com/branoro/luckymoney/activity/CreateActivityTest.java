package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.type.LMType;
import com.drarezo.mobile.sdk.R;
import com.google.gson.JsonObject;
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

import java.util.HashMap;
import java.util.Map;

import stubs.server.LocalBackend;

/** A red packet made on the create screen is packed on the server; with no wallet payment it stays unpaid and can't be opened. */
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
        assertFalse(packet.get("paid").getAsBoolean());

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
}
