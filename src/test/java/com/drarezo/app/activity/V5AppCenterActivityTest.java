package com.drarezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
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

/** The app center lists every module by category; in edit mode a module added to the favourites is saved on Done. */
@RunWith(RobolectricTestRunner.class)
public class V5AppCenterActivityTest {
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
    public void aModuleAddedInEditModeIsSavedAsFavourite() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        V5AppCenterActivity activity = Robolectric.buildActivity(V5AppCenterActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        RecyclerView all = activity.findViewById(R.id.all_list);
        V5AppStoreActivityTest.row(root, all, "Expenses");
        activity.findViewById(R.id.set_layout).performClick();
        ShadowLooper.idleMainLooper();
        V5AppStoreActivityTest.row(root, all, "Expenses").findViewById(R.id.add_iv).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_done);
        for (long end = Wait.deadline(); !backend.store().user("zhangsan").get("favorites").toString().contains("mod.expense") && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[\"mod.notice\",\"mod.calendar\",\"mod.expense\"]", backend.store().user("zhangsan").get("favorites").toString());
    }
}
