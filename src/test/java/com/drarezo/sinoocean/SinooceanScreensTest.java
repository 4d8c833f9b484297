package com.drarezo.sinoocean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.drarezo.sinoocean.login.YYScanLoginActivity;
import com.drarezo.sinoocean.push.YYPushUtil;
import com.drarezo.sinoocean.vcard.PositionListActivity;
import com.drarezo.sinoocean.web.CommonWebViewActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.server.LocalBackend;

/** The sinoocean screens: scan-to-login, the position list, the common web view, and the push bind. */
@RunWith(RobolectricTestRunner.class)
public class SinooceanScreensTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    @Test
    public void scannedLoginIsGranted() throws Exception {
        V5SessionFragmentTest.login(backend);
        JsonObject request = new JsonObject();
        request.addProperty("requestID", "req-1");
        backend.store().list("qrcodeLogins").add(request);
        YYScanLoginActivity activity = Robolectric.buildActivity(YYScanLoginActivity.class,
                new Intent().putExtra("requestID", "req-1")).setup().get();
        activity.findViewById(R.id.btn_mas_scan_login).performClick();
        await(activity::isFinishing);
        assertEquals("granted", request.get("state").getAsString());
        assertEquals("zhangsan", request.get("uid").getAsString());
    }

    @Test
    public void positionsAreListed() {
        PositionListActivity activity = Robolectric.buildActivity(PositionListActivity.class, new Intent()
                .putStringArrayListExtra("position", new ArrayList<>(Arrays.asList("Engineer", "Team lead")))).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_position);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getChildCount());
        assertEquals("Team lead", ((TextView) list.getChildAt(1).findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void articlePageGetsTheSessionToken() {
        V5SessionFragmentTest.login(backend);
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent().putExtra("url",
                "https://im.company.example/servicenopages/index.html#/articleDetailMxp?id=7")).setup().get();
        String loaded = shadowOf((WebView) activity.findViewById(R.id.web_common)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("token=" + MucSdk.accessToken()) && loaded.contains("id=7"));
    }

    @Test
    public void aTappedLinkIsLoadedOnce() {
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent().putExtra("url",
                "https://im.company.example/servicenopages/index.html")).setup().get();
        WebView web = activity.findViewById(R.id.web_common);
        // The page loads the link itself, so the WebView must not load it a second time
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://im.company.example/next.html"));
    }

    @Test
    public void pushAccountIsBoundAtTheBackend() throws Exception {
        V5SessionFragmentTest.login(backend);
        YYPushUtil.register(RuntimeEnvironment.getApplication());
        YYPushUtil.bindPushAccount("HuaWei", "zhangsan", "device-token-1");
        await(() -> backend.store().list("pushBindings").size() > 0);
        JsonObject binding = backend.store().list("pushBindings").get(0).getAsJsonObject();
        assertEquals("zhangsan", binding.get("alias").getAsString());
        assertEquals("device-token-1", binding.getAsJsonObject("android").get("token").getAsString());
    }
}
