package com.gardevik.playlib.ysyopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gardevik.playlib.R;
import com.gardevik.playlib.view.AmLinearLayout;
import com.gardevik.playlib.view.ToolbarContainer;
import com.gardevik.playlib.view.YSYPlayItemContainer;
import com.gardevik.playlib.view.YSYWindowGroup;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.server.LocalBackend;

/** The cloud camera screen plays the rooms it is given, moves a camera through the PTZ service and stops all views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YsyLiveActivityTest {
    private LocalBackend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playsTheRoomsMovesACameraAndStopsAll() throws Exception {
        backend = Backend.start();
        String token = backend.store().login("zhangsan", "local-app-key", "1.0", "test").token;
        String rooms = "[{\"deviceId\":\"cam-gate\",\"deviceName\":\"Gate\",\"deviceSerial\":\"D10001\",\"channelNo\":1,\"sourceType\":\"EZVIZ\",\"controllable\":true},"
                + "{\"deviceId\":\"cam-hall\",\"deviceName\":\"Hall\",\"deviceSerial\":\"D10002\",\"channelNo\":1,\"sourceType\":\"EZVIZ\",\"controllable\":false}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YsyLiveActivity.class)
                .putExtra("appkey", "local-app-key").putExtra("accessToken", "ez-token").putExtra("projectId", "P100")
                .putExtra("host", "http://127.0.0.1:" + backend.restPort()).putExtra("zlToken", token).putExtra("rooms", rooms);
        YsyLiveActivity activity = Robolectric.buildActivity(YsyLiveActivity.class, intent).setup().get();
        YSYWindowGroup group = activity.findViewById(R.id.liveview_liveviewgroup);
        YSYPlayItemContainer gate = (YSYPlayItemContainer) group.getChildByWindowSerial(1);
        YSYPlayItemContainer hall = (YSYPlayItemContainer) group.getChildByWindowSerial(2);
        await(() -> gate.playStadus == 1006 && hall.playStadus == 1006);
        assertEquals(1006, gate.playStadus);
        assertTrue(hall.getWindowInfoText().getText().toString().startsWith("Hall"));

        gate.findViewById(R.id.controller_move_up).performClick();
        JsonObject camera = backend.store().list("ivsProjects").get(0).getAsJsonObject()
                .getAsJsonArray("devices").get(0).getAsJsonObject();
        await(() -> camera.get("tilt").getAsInt() == 1);
        assertEquals(1, camera.get("tilt").getAsInt());

        ToolbarContainer toolbar = activity.findViewById(R.id.toolbar_container);
        ((AmLinearLayout) toolbar.getToolbar().getContentLinearLayout().getChildAt(1)).getActionImageButton().performClick(); // stop all
        await(() -> gate.playStadus == 1009);
        assertEquals(1009, gate.playStadus);
        assertEquals(null, gate.getmEZPlayer());
    }
}
