package com.drarezo.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.branoro.commonui.util.WebHelper;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;
import com.drarezo.mobile.sdk.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import stubs.server.LocalBackend;

/** The full-screen web host: its share item and the attachment download it watches. */
@RunWith(RobolectricTestRunner.class)
public class McCordovaActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static McCordovaActivity open() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        McCordovaActivity activity = Robolectric.buildActivity(McCordovaActivity.class,
                WebHelper.intent(RuntimeEnvironment.getApplication()).url("file:///android_asset/www/index.html")
                        .title("Notice").get()).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static WebView webView(McCordovaActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CordovaFragment) return ((CordovaFragment) f).getWebView();
        }
        return null;
    }

    @Test
    public void theShareItemSendsThePagesShareDataToTheShareScreen() {
        McCordovaActivity activity = open();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_more));
        ShadowLooper.idleMainLooper();
        // The page answers the share script with its JSON, quoted as evaluateJavascript gives it.
        shadowOf(webView(activity)).getLastEvaluatedJavascriptCallback()
                .onReceiveValue("\"{\\\"title\\\":\\\"Quarterly\\\",\\\"description\\\":\\\"Results\\\"}\"");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName() + ".share", share.getAction());
        assertEquals("Quarterly", share.getStringExtra("title"));
        assertEquals("Results", share.getStringExtra("content"));
    }

    @Test
    public void anAttachmentLinkIsDownloadedAndItsCompletionShown() {
        McCordovaActivity activity = open();
        WebView webView = webView(activity);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://x/mc_open_file/f1"));
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = Shadow.extract(dm);
        assertEquals(1, shadowDm.getRequestCount());
        long id = -1;
        for (long i = 0; i < 3 && id < 0; i++) {
            if (shadowDm.getRequest(i) != null) id = i;
        }
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowDm.getRequest(id)))
                .setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        assertEquals("Downloaded", ShadowToast.getTextOfLatestToast());
    }
}
