package com.drarezo.share;

import static com.milelix.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drarezo.mobile.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The share sheet a web page opens with the "<pkg>.share" action. */
@RunWith(RobolectricTestRunner.class)
public class McShareActivityTest {
    @Test
    public void copyLinkPutsThePageAddressOnTheClipboard() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app.getPackageName() + ".share").setPackage(app.getPackageName())
                .putExtra(McShareFragment.EXTRA_URL, "https://news.example/a/1")
                .putExtra(McShareFragment.EXTRA_TITLE, "A page")
                .putExtra(McShareFragment.EXTRA_SHARE_RANGE, McShareFragment.RANGE_ALL);
        assertEquals(McShareActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        McShareActivity share = Robolectric.buildActivity(McShareActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        McShareFragment sheet = (McShareFragment) share.getSupportFragmentManager().getFragments().get(0);
        View root = sheet.getDialog().getWindow().getDecorView();
        root.measure(0, 0);
        root.layout(0, 0, 720, 1280);
        View item = find(root, share.getString(R.string.mc_share_copy_link));
        while (item.getParent() instanceof View && !item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://news.example/a/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(share.isFinishing());
    }
}
