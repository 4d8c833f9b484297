package com.drarezo.im.api.loader;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.SessionFilterType;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.LocalBackend;

/** The cursor-backed session loader turns the session table's cursors into the lists its listener gets. */
@RunWith(RobolectricTestRunner.class)
public class SessionCursorLoaderTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A freshly created table's rows are listed, and a cursor that comes while the list before it has yet to reach the main thread is converted too. */
    @Test
    public void theNewestSessionsReachTheListener() throws Exception {
        V5SessionFragmentTest.login(backend);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        List<List<IMSession>> lists = new CopyOnWriteArrayList<>();
        SessionCursorLoader loader = new SessionCursorLoader(SessionLoader.Companion.builder(host).filterType(SessionFilterType.ALL)
                .listener((id, list) -> lists.add(list)).useCursorLoader(fragment));
        IUserHelper.get().getSessionDao().create(IMSession.builder().sid("cursor-1").aidType(0).build());
        loader.onLoadFinished(loader, loader.loadInBackground()); // the first is converted at once
        Thread.sleep(500); // converted; its list waits for the main looper, which is not idled
        IUserHelper.get().getSessionDao().create(IMSession.builder().sid("cursor-2").aidType(0).build());
        loader.onLoadFinished(loader, loader.loadInBackground()); // converted after the 200 ms throttle
        Thread.sleep(800);
        ShadowLooper.idleMainLooper();
        List<IMSession> last = lists.get(lists.size() - 1);
        assertTrue(last.stream().anyMatch(s -> "cursor-2".equals(s.getSid())));
    }
}
