package com.drarezo.sticker.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.drarezo.sticker.model.StickerPackage;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The sticker store lists the packages the backend offers. */
@RunWith(RobolectricTestRunner.class)
public class PackageListActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void backendPackagesAreListed() throws Exception {
        V5SessionFragmentTest.login(backend); // a login initialises StickerCore for the user (MxApplication.initSticker)
        // The chat's sticker panel fetches the package list; the store then lists what it stored.
        androidx.fragment.app.FragmentActivity chat = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        chat.getSupportFragmentManager().beginTransaction().add(android.R.id.content, StickerFragment.newInstance()).commitNow();
        PackageListActivity activity = Robolectric.buildActivity(PackageListActivity.class).setup().get();
        RecyclerView list = null;
        for (long end = Wait.deadline(); Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            list = activity.findViewById(R.id.list);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2) break;
        }
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals("Faces", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void rowsMovedTwiceBeforeTheListSettlesKeepBothMoves() {
        StickerPackageListAdapter adapter = new StickerPackageListAdapter();
        adapter.submitList(java.util.Arrays.asList(new StickerPackage("a"), new StickerPackage("b"), new StickerPackage("c")));
        adapter.onItemMove(0, 1);
        adapter.onItemMove(1, 2);
        Wait.until(() -> "a".equals(adapter.getCurrentList().get(2).getId()));
        assertEquals("bca", adapter.getCurrentList().stream().map(StickerPackage::getId).collect(java.util.stream.Collectors.joining()));
    }
}
