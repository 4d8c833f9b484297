package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeStatisticalRequest;
import com.drarezo.util.EncryptUtils;
import com.google.gson.JsonParser;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.LocalBackend;
import stubs.server.RestServer;

import java.util.Map;

/** The records screen opens on the packets received this year, with their total from the server. */
@RunWith(RobolectricTestRunner.class)
public class LMRecordsActivityTest {
    private LocalBackend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    private String post(String path, FormBody form) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + backend.restPort() + path).post(form).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Points the user center at the backend, signs [uid] in and opens the records screen. */
    private LMRecordsActivity open(String uid, String password) {
        Backend.login(backend, uid, password);
        return Robolectric.buildActivity(LMRecordsActivity.class,
                LMRecordsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void showsTheReceivedTotal() throws Exception {
        backend = Backend.start();
        // zhangsan packs and pays 3.50 for lisi, who opens it
        String token = backend.store().login("zhangsan", "local-app-key", "1.0", "test").token;
        String rid = JsonParser.parseString(post("/redEnvelope/packRedEnvelope", new FormBody.Builder()
                .add("jid", "zhangsan").add("accessToken", token).add("type", "1").add("quantity", "1")
                .add("total_amount", "3.50").add("received_id", "lisi").build()))
                .getAsJsonObject().getAsJsonObject("data").get("rid").getAsString();
        post("/redpack/notifyPayResult", new FormBody.Builder().add("rid", rid).add("uid", "zhangsan").add("payResult", "0").build());
        post("/redEnvelope/splitRedEnvelope", new FormBody.Builder().add("rid", rid).add("jid", "lisi").build());

        LMRecordsActivity screen = open("lisi", "Pass5678");
        TextView sum = null;
        for (long end = Wait.deadline(); (sum == null || !"3.50".contentEquals(sum.getText())) && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            sum = screen.findViewById(R.id.lm_received_money_sum);
        }
        assertEquals("3.50", sum.getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.lm_received_luckymoney_number)).getText().toString());
    }

    @Test
    public void theSentTabListsThePaidPacketAndOpensItsDetail() throws Exception {
        backend = Backend.start();
        String token = backend.store().login("zhangsan", "local-app-key", "1.0", "test").token;
        String rid = JsonParser.parseString(post("/redEnvelope/packRedEnvelope", new FormBody.Builder()
                .add("jid", "zhangsan").add("accessToken", token).add("type", "1").add("quantity", "1")
                .add("total_amount", "2.40").add("received_id", "lisi").build()))
                .getAsJsonObject().getAsJsonObject("data").get("rid").getAsString();
        post("/redpack/notifyPayResult", new FormBody.Builder().add("rid", rid).add("uid", "zhangsan").add("payResult", "0").build());

        LMRecordsActivity screen = open("zhangsan", "Pass1234");
        ((androidx.viewpager2.widget.ViewPager2) screen.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        android.view.View row = null;
        for (long end = Wait.deadline(); row == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (android.view.View v : screen.getWindow().getDecorView().getTouchables()) {
                if (v.findViewById(R.id.amount) != null) row = v;
            }
        }
        assertTrue(((TextView) row.findViewById(R.id.amount)).getText().toString().startsWith("2.40"));
        row.performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LMDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Integer.parseInt(rid), next.getIntExtra("rid", 0));
    }

    /** A call signed before another is signed still carries the signature of its own parameters. */
    @Test
    public void aCallSignedBeforeAnotherCarriesItsOwnSignature() throws Exception {
        backend = Backend.start();
        Backend.login(backend, "lisi", "Pass5678");
        String[] signed = new String[2];
        backend.rest().route("/redEnvelope/getRedEnvelopeStatisticalByJid", req -> {
            signed[0] = "jid=" + req.param("jid") + "&year=" + req.param("year") + "&appKey=" + req.header("appKey") + "&nonce=" + req.header("nonce");
            signed[1] = req.header("sign");
            return RestServer.ok(null);
        });
        LMBean lm = LMBean.getInstance(RuntimeEnvironment.getApplication());
        GetRedEnvelopeStatisticalRequest thisYear = new GetRedEnvelopeStatisticalRequest(), lastYear = new GetRedEnvelopeStatisticalRequest();
        thisYear.setJid("lisi");
        thisYear.setYear("2026");
        lastYear.setJid("lisi");
        lastYear.setYear("2025");
        Map<String, String> first = lm.createTreeMap(thisYear);
        lm.createTreeMap(lastYear);
        lm.getRestClient().getRedEnvelopeStatisticalByJid(first).blockingFirst();
        assertEquals(EncryptUtils.encryptMD5ToString(signed[0]).toUpperCase(), signed[1]);
    }
}
