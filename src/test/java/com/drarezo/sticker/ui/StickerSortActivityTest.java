package com.drarezo.sticker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.drarezo.sticker.core.StickerCore;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The custom sticker sort screen moves a checked sticker to the top; the backend stores the new order. */
@RunWith(RobolectricTestRunner.class)
public class StickerSortActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static JsonObject custom(String id, int seq) {
        JsonObject c = new JsonObject();
        c.addProperty("emotionId", id);
        c.addProperty("owner", "zhangsan");
        c.addProperty("image", id);
        c.addProperty("seq", seq);
        c.addProperty("updateTime", System.currentTimeMillis());
        backend.store().list("customStickers").add(c);
        return c;
    }

    @Test
    public void checkedStickerIsSetOnTop() throws Exception {
        JsonObject first = custom("e-first", 0), second = custom("e-second", 1);
        V5SessionFragmentTest.login(backend); // a login initialises StickerCore for the user (MxApplication.initSticker)
        for (long end = Wait.deadline(); !StickerCore.isInitialized() && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        StickerCore.getInstance().preloadSticker();
        StickerSortActivity activity = Robolectric.buildActivity(StickerSortActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        for (long end = Wait.deadline(); list.getAdapter().getItemCount() < 2 && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.manage));
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.set_top_btn).performClick();
        for (long end = Wait.deadline(); second.get("seq").getAsInt() >= first.get("seq").getAsInt() && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("e-second is stored before e-first", second.get("seq").getAsInt() < first.get("seq").getAsInt());
    }
}
