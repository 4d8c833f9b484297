package com.gardevik.playlib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gardevik.playlib.R;
import com.gardevik.playlib.RtsVideoItem;
import com.gardevik.playlib.controler.VideoPlayControl;
import com.gardevik.playlib.view.AmLinearLayout;
import com.gardevik.playlib.view.RTSPlayItemContainer;
import com.gardevik.playlib.view.RTSWindowGroup;
import com.gardevik.playlib.view.ToolbarContainer;
import com.hikvision.sdk.VMSNetSDK;
import com.milelix.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The VMS screen logs in, lists the camera tree, plays a chosen camera in a window, stops all and switches the grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RTSLiveActivityTest {
    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the camera tree, expands Region 1 and plays Camera 2 in the selected window. */
    private static void playCameraTwo(RTSLiveActivity activity) throws InterruptedException {
        activity.findViewById(R.id.review_playback_camera_name).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView tree = popup.getContentView().findViewById(R.id.id_tree);
        await(() -> tree.getAdapter().getCount() == 1);
        tree.performItemClick(null, 0, 0); // expand Region 1
        await(() -> tree.getAdapter().getCount() == 5);
        tree.performItemClick(null, 2, 2); // Camera 2
        popup.getContentView().findViewById(R.id.layout_bottom_btn_play).performClick();
    }

    @Test
    public void logsInListsTheTreeAndPlaysAChosenCamera() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RTSLiveActivity.class)
                .putExtra("deviceIP", "127.0.0.1").putExtra("devicePort", "443")
                .putExtra("userName", "admin").putExtra("password", "secret");
        RTSLiveActivity activity = Robolectric.buildActivity(RTSLiveActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        playCameraTwo(activity);
        RTSWindowGroup group = activity.findViewById(R.id.liveview_liveviewgroup);
        RTSPlayItemContainer first = (RTSPlayItemContainer) group.getChildAt(0);
        await(() -> first.playStadus == 1006);
        assertEquals(1006, first.playStadus);
        assertEquals("Camera 2", first.getWindowInfoText().getText().toString());

        ToolbarContainer toolbar = activity.findViewById(R.id.toolbar_container);
        ((AmLinearLayout) toolbar.getToolbar().getContentLinearLayout().getChildAt(1)).getActionImageButton().performClick(); // stop all
        ShadowLooper.idleMainLooper();
        assertEquals(1008, first.playStadus);
        assertEquals(View.VISIBLE, first.mWindowAddChannel.getVisibility());
        activity.findViewById(R.id.liveview_page_one_img).performClick(); // one window a page
        assertEquals(16, group.getScreenCount());
    }

    /** Opens the screen with camera 1 saved for window 1 and waits for it to play. */
    private static RTSLiveActivity playingCameraOne() throws Exception {
        RtsVideoItem camera = new RtsVideoItem();
        camera.Id = 101;
        camera.liveUrl = CAMERA_ONE;
        HashMap<Integer, RtsVideoItem> saved = new HashMap<>();
        saved.put(1, camera);
        VideoPlayControl.getInstance().WriteNodeItemConfig(RuntimeEnvironment.getApplication(), saved, "127.0.0.1443");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RTSLiveActivity.class)
                .putExtra("deviceIP", "127.0.0.1").putExtra("devicePort", "443")
                .putExtra("userName", "admin").putExtra("password", "secret");
        RTSLiveActivity activity = Robolectric.buildActivity(RTSLiveActivity.class, intent).setup().get();
        RTSWindowGroup group = activity.findViewById(R.id.liveview_liveviewgroup);
        await(() -> ((RTSPlayItemContainer) group.getChildAt(0)).playStadus == 1006);
        return activity;
    }

    private static final String CAMERA_ONE = "rtsp://127.0.0.1:443/live/1";

    private static Map<Integer, String> lives() {
        return ReflectionHelpers.getField(VMSNetSDK.getInstance(), "lives");
    }

    /** The threads the screen has started streams on. */
    private static Set<Thread> startThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(RTSLiveActivity.class.getName() + "$")) threads.add(thread);
        }
        return threads;
    }

    /** A playing window dragged onto the delete area stops its stream, and its start thread ends. */
    @Test
    public void aPlayingWindowDraggedOntoDeleteStopsItsStream() throws Exception {
        Set<Thread> before = startThreads();
        RTSLiveActivity activity = playingCameraOne();
        Set<Thread> started = startThreads();
        started.removeAll(before);
        RTSWindowGroup group = activity.findViewById(R.id.liveview_liveviewgroup);
        ReflectionHelpers.<RTSWindowGroup.OnDragItemChangeListener>getField(group, "mDragItemChangeListen").onDragItemChanged(4, 1);
        assertFalse(lives().containsValue(CAMERA_ONE));
        assertEquals(1, started.size());
        await(() -> !started.iterator().next().isAlive());
        assertFalse(started.iterator().next().isAlive());
    }

    /** Another camera bound to a playing window stops the stream it replaces. */
    @Test
    public void aCameraBoundToAPlayingWindowStopsTheOldStream() throws Exception {
        RTSLiveActivity activity = playingCameraOne();
        playCameraTwo(activity);
        RTSPlayItemContainer first = (RTSPlayItemContainer) ((RTSWindowGroup) activity.findViewById(R.id.liveview_liveviewgroup)).getChildAt(0);
        await(() -> first.playStadus == 1006 && "Camera 2".equals(first.getWindowInfoText().getText().toString()));
        assertEquals("Camera 2", first.getWindowInfoText().getText().toString());
        assertFalse(lives().containsValue(CAMERA_ONE));
    }
}
