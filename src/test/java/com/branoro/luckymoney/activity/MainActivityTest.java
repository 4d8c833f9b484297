package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.branoro.luckymoney.R;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.LocalBackend;

/** The red-packet hub opens the sent records, which show this year's paid packets from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private LocalBackend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    @Test
    public void mySentShowsThePaidTotal() throws Exception {
        backend = Backend.start();
        Backend.login(backend, "zhangsan", "Pass1234");
        // zhangsan packs 1.20 for lisi and the wallet reports the payment
        String token = backend.store().login("zhangsan", "local-app-key", "1.0", "test").token;
        OkHttpClient http = new OkHttpClient();
        String base = "http://127.0.0.1:" + backend.restPort();
        http.newCall(new Request.Builder().url(base + "/redEnvelope/packRedEnvelope").post(new FormBody.Builder().add("jid", "zhangsan")
                .add("accessToken", token).add("type", "1").add("quantity", "1").add("total_amount", "1.20").add("received_id", "lisi").build()).build()).execute().close();
        String rid = backend.store().list("redPackets").get(0).getAsJsonObject().get("rid").getAsString();
        http.newCall(new Request.Builder().url(base + "/redpack/notifyPayResult").post(new FormBody.Builder().add("rid", rid)
                .add("uid", "zhangsan").add("payResult", "0").build()).build()).execute().close();

        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        hub.findViewById(R.id.lm_main_my_send_luckymoney).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(SentActivity.class.getName(), next.getComponent().getClassName());
        SentActivity sent = Robolectric.buildActivity(SentActivity.class, next).setup().get();
        TextView sum = null;
        for (long end = Wait.deadline(); (sum == null || !"1.20".contentEquals(sum.getText())) && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            sum = sent.getWindow().getDecorView().findViewById(R.id.lm_sended_money_sum);
        }
        assertEquals("1.20", sum.getText().toString());
    }

    @Test
    public void myReceivedListsTheOpenedPacket() throws Exception {
        backend = Backend.start();
        // zhangsan pays 0.80 for lisi, who opens it
        String token = backend.store().login("zhangsan", "local-app-key", "1.0", "test").token;
        OkHttpClient http = new OkHttpClient();
        String base = "http://127.0.0.1:" + backend.restPort();
        http.newCall(new Request.Builder().url(base + "/redEnvelope/packRedEnvelope").post(new FormBody.Builder().add("jid", "zhangsan")
                .add("accessToken", token).add("type", "1").add("quantity", "1").add("total_amount", "0.80").add("received_id", "lisi").build()).build()).execute().close();
        String rid = backend.store().list("redPackets").get(0).getAsJsonObject().get("rid").getAsString();
        http.newCall(new Request.Builder().url(base + "/redpack/notifyPayResult").post(new FormBody.Builder().add("rid", rid)
                .add("uid", "zhangsan").add("payResult", "0").build()).build()).execute().close();
        http.newCall(new Request.Builder().url(base + "/redEnvelope/splitRedEnvelope").post(new FormBody.Builder().add("rid", rid)
                .add("jid", "lisi").build()).build()).execute().close();
        Backend.login(backend, "lisi", "Pass5678");

        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        hub.findViewById(R.id.lm_main_my_received_luckymoney).performClick();
        ReceivedActivity received = Robolectric.buildActivity(ReceivedActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        for (long end = Wait.deadline(); received.listView.getCount() < 2 && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("0.80", ((TextView) received.listView.findViewById(R.id.lm_received_money_sum)).getText().toString());
        received.listView.performItemClick(null, 1, 1);
        assertEquals(Integer.parseInt(rid), shadowOf(received).getNextStartedActivity().getIntExtra("rid", 0));
    }

    @Test
    public void theDirectionalIntroductionOpensWithItsTitle() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        hub.findViewById(R.id.lm_main_directional_luckymoney_introduction).performClick();
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        assertEquals(intro.getString(R.string.lm_directional_luckymoney_introduction), 
                ((TextView) intro.getToolbar().findViewById(intro.getToolbarTitleId())).getText().toString());
    }
}
