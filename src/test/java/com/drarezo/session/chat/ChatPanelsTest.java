package com.drarezo.session.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.activity.MapActivity;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The chat's input panels, opened from the send bar of V5ChatActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChatPanelsTest {
    private static LocalBackend backend;
    private V5ChatActivity chat;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void openChat() throws Exception {
        V5SessionFragmentTest.login(backend);
        chat = Robolectric.buildActivity(V5ChatActivity.class,
                V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid("lisi").uid("lisi").name("Li Si").get()).setup().get();
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static RecyclerView shown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    private boolean storedOnServer(String part) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (backend.store().messages().stream().anyMatch(m -> m.toString().contains(part))) return true;
            idle(1);
        }
        return false;
    }

    @Test
    public void aLocationPickedOnTheMapIsSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        chat.findViewById(R.id.chat_bottom_more_btn).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        RecyclerView grid = shown(chat.findViewById(R.id.chat_add_recycler));
        String location = chat.getString(R.string.chat_activity_position);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tv_chat_add_item);
            if (location.contentEquals(label.getText())) grid.getChildAt(i).performClick();
        }
        idle(10);
        Intent map = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        Intent picked = new Intent().putExtra("latitude", 31.23).putExtra("longitude", 121.47).putExtra("address", "People's Square");
        shadowOf(chat).receiveResult(map, Activity.RESULT_OK, picked);
        assertTrue(storedOnServer("People's Square"));
    }
}
