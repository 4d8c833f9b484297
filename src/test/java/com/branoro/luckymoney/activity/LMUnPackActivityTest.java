package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.type.LMType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.session.chat.ChatMessageHelper;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.LocalBackend;

/** A paid red packet is opened on the unpack screen: the server gives the user a share and the detail screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class LMUnPackActivityTest {
    private LocalBackend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
        ShadowLooper.idleMainLooper();
    }

    private String post(String path, FormBody form) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + backend.restPort() + path).post(form).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** zhangsan packs 2.00 for lisi, the wallet reports the payment, and lisi sees it on the unpack screen. */
    private LMUnPackActivity openAsLisi() throws Exception {
        backend = Backend.start();
        String token = backend.store().login("zhangsan", "local-app-key", "1.0", "test").token;
        JsonObject packed = JsonParser.parseString(post("/redEnvelope/packRedEnvelope", new FormBody.Builder()
                .add("jid", "zhangsan").add("accessToken", token).add("type", "1").add("quantity", "1")
                .add("total_amount", "2.00").add("received_id", "lisi").add("message", "Good luck").build())).getAsJsonObject();
        int rid = packed.getAsJsonObject("data").get("rid").getAsInt();
        post("/redpack/notifyPayResult", new FormBody.Builder().add("rid", "" + rid).add("uid", "zhangsan").add("payResult", "0").build());

        // the presenter reads ANDROID_ID through Settings.System, which a device answers from Secure and Robolectric does not
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Backend.login(backend, "lisi", "Pass5678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LMUnPackActivity.class)
                .putExtra("rid", rid).putExtra("sendRecordId", rid).putExtra("type", LMType.Common)
                .putExtra("sid", "zhangsan").putExtra("sessionUid", "zhangsan").putExtra("sessionName", "Zhang San")
                .putExtra("toAppkey", "local-app-key").putExtra("message", "Good luck").putExtra("sendId", "zhangsan")
                .putExtra("sendToName", "Zhang San");
        return Robolectric.buildActivity(LMUnPackActivity.class, intent).setup().get();
    }

    @Test
    public void opensAPaidPacketAndShowsItsDetail() throws Exception {
        LMUnPackActivity screen = openAsLisi();
        TextView greeting = screen.findViewById(R.id.unpack_greeting);
        await(() -> "Good luck".equals(greeting.getText().toString()));
        assertEquals("Good luck", greeting.getText().toString());

        screen.findViewById(R.id.unpack_sticker).performClick();
        JsonObject packet = backend.store().list("redPackets").get(0).getAsJsonObject();
        await(() -> packet.getAsJsonArray("receipts").size() == 1);
        assertEquals(1, packet.getAsJsonArray("receipts").size());
        await(() -> { // the answer comes back on a background thread, then the opening animation runs
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LMDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        LMDetailActivity detail = Robolectric.buildActivity(LMDetailActivity.class, next).setup().get();
        TextView amount = (TextView) ((ViewGroup) detail.getHeaderView()).getChildAt(3);
        await(() -> amount.getText().toString().startsWith("2.00"));
        assertEquals("2.00" + detail.getString(R.string.lm_yuan), amount.getText().toString());
    }

    /** Opening sends the packet's sender a tip saying who opened whose packet, read by each side. */
    @Test
    public void openingTellsWhoOpenedWhosePacket() throws Exception {
        LMUnPackActivity screen = openAsLisi();
        ImConnect.getInstance().init(new ImUserProfile("lisi", "E1002", "Li Si")); // lisi's IM client
        com.branoro.bean.ChatBean.getInstance(); // the chat the packet is opened from sends the tip
        await(() -> "Good luck".equals(((TextView) screen.findViewById(R.id.unpack_greeting)).getText().toString()));
        screen.findViewById(R.id.unpack_sticker).performClick();
        await(() -> backend.store().messages().stream().anyMatch(m -> m.get("subType").getAsInt() == 5));
        IMMessage tip = IMMessage.getGson().fromJson(backend.store().messages().stream()
                .filter(m -> m.get("subType").getAsInt() == 5).findFirst().get(), IMMessage.class);
        tip.serial();
        assertEquals("You opened a red packet from Zhang San", ChatMessageHelper.getCommonText(screen, tip, false));
        ImConnect.getInstance().init(new ImUserProfile("zhangsan", "E1001", "Zhang San")); // the packet's sender reads it
        assertEquals("Si Li opened a red packet from you", ChatMessageHelper.getCommonText(screen, tip, false));
    }

    @Test
    public void offlineTheOpenTapOnlyShowsATip() throws Exception {
        LMUnPackActivity screen = openAsLisi();
        await(() -> "Good luck".equals(((TextView) screen.findViewById(R.id.unpack_greeting)).getText().toString()));
        shadowOf((android.net.ConnectivityManager) screen.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.unpack_sticker).performClick();
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.lm_network_disabled), ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(android.view.View.GONE, tip.findViewById(R.id.tv_cancel).getVisibility());
        tip.findViewById(R.id.tv_sure).performClick();
        assertTrue(!tip.isShowing());
        assertEquals(0, backend.store().list("redPackets").get(0).getAsJsonObject().getAsJsonArray("receipts").size());
    }
}
