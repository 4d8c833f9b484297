package com.gardevik.playlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gardevik.playlib.VideoItem;
import com.gardevik.playlib.controler.VideoPlayControl;
import com.milelix.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/** The LAN NVR screen logs in with its extras, lists the channels and starts the first window's view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoActivityTest {
    @Test
    public void opensWithItsExtrasAndStartsTheFirstChannel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("deviceName", "Lobby NVR").putExtra("deviceIP", "127.0.0.1")
                .putExtra("devicePort", "8000").putExtra("userName", "admin").putExtra("password", "secret");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        WindowGroup group = activity.findViewById(com.gardevik.playlib.R.id.liveview_liveviewgroup);
        PlayItemContainer first = (PlayItemContainer) group.getChildAt(0);
        for (long end = Wait.deadline(); first.playStadus != 10002 && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(10002, first.playStadus);
        assertTrue(first.getWindowInfoText().getText().toString().startsWith("Camera 1"));
    }

    @Test
    public void aRefusedLoginShowsTheErrorAndClosesTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("deviceIP", "127.0.0.1").putExtra("devicePort", "8000"); // no user: the device refuses
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        AlertDialog dialog = null;
        for (long end = Wait.deadline(); (dialog = ShadowAlertDialog.getLatestAlertDialog()) == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("访问网络超时请再次尝试", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedLoginKeepsTheSavedWindows() throws Exception {
        HashMap<Integer, VideoItem> saved = new HashMap<>();
        VideoItem item = new VideoItem();
        item.Id = 1;
        item.chanId = 33;
        saved.put(1, item);
        VideoPlayControl.getInstance().WriteVideoItemConfig(RuntimeEnvironment.getApplication(), saved, "localhost8000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("deviceIP", "localhost").putExtra("devicePort", "8000"); // no user: the device refuses
        Robolectric.buildActivity(VideoActivity.class, intent).setup();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Wait.until(() -> prefs.getAll().keySet().stream().anyMatch(k -> k.endsWith("_columCount")));
        Thread.sleep(1000); // finish() writes the window config just after these preferences
        HashMap<Integer, VideoItem> kept = VideoPlayControl.getInstance().GetVideoItemConfig(RuntimeEnvironment.getApplication(), "localhost8000");
        assertEquals(33, kept.get(1).chanId);
    }
}
