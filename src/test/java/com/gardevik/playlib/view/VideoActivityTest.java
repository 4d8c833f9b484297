package com.gardevik.playlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import com.milelix.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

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
}
