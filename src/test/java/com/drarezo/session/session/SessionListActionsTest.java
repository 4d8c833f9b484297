package com.drarezo.session.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.chat.V5ChatActivity;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LocalBackend;

/** Row actions of the session tab: the swipe options and the tap routed by sid type. */
@RunWith(RobolectricTestRunner.class)
public class SessionListActionsTest {
    private static LocalBackend backend;
    private FragmentActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void openList() throws Exception {
        V5SessionFragmentTest.login(backend);
        long now = System.currentTimeMillis();
        store("lisi", "Li Si", now);
        store("sn_aid", "Service numbers", now - 1000);
        store("mixin_aid", "Secret chats", now - 2000);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new V5SessionTabFragment()).commitNow();
        list = activity.findViewById(R.id.recycle_view);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
    }

    private static void store(String sid, String name, long last) throws Exception {
        SessionManager.get().createOrUpdate(IMSession.builder().sid(sid).uid(sid).name(name)
                .isShown(true).last(last).build());
    }

    private static IMSession stored(String sid) {
        try {
            return SessionManager.get().query(sid);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private SessionAdapterHolder row(String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            SessionAdapterHolder holder = (SessionAdapterHolder) list.findViewHolderForAdapterPosition(i);
            if (name.contentEquals(holder.getItemTitle().getText())) return holder;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void swipeOptionsPinAndDeleteTheStoredSession() throws Exception {
        row("Li Si").getActionStickyTop().performClick();
        Wait.until(() -> stored("lisi").isTop());
        assertTrue(SessionManager.get().query("lisi").isTop());

        list.layout(0, 0, 720, 1280);
        row("Li Si").getActionDelete().performClick();
        Wait.until(() -> stored("lisi") == null && list.getAdapter().getItemCount() == 2);
        assertNull(SessionManager.get().query("lisi"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensTheScreenOfTheSidType() {
        row("Li Si").getSurfaceLayout().performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("lisi", chat.getStringExtra("sid"));

        row("Service numbers").getSurfaceLayout().performClick();
        Intent aid = shadowOf(activity).getNextStartedActivity();
        assertEquals(V5AidActivity.class.getName(), aid.getComponent().getClassName());
        assertEquals(2, aid.getIntExtra("type", 0));

        row("Secret chats").getSurfaceLayout().performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
    }
}
