package com.drarezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.search.fragment.AppResultFragment;
import com.drarezo.widget.McSearchView;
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

/** The app center lists every module by category; in edit mode a module added to the favourites is saved on Done; its search bar searches the apps. */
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

    /** The search bar opens the search on its Apps tab, which finds a module the store lists. */
    @Test
    public void theSearchBarFindsAStoreModuleOnTheAppsTab() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        V5AppCenterActivity activity = Robolectric.buildActivity(V5AppCenterActivity.class).setup().get();
        V5AppStoreActivityTest.row(activity.findViewById(android.R.id.content), activity.findViewById(R.id.all_list), "Expenses");
        activity.findViewById(R.id.search_bar_tv).performClick();
        ShadowLooper.idleMainLooper();
        V5SearchActivity search = Robolectric.buildActivity(V5SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewPager pager = search.findViewById(R.id.pager);
        Fragment tab = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertEquals(AppResultFragment.class, tab.getClass());
        ((McSearchView) search.findViewById(R.id.search_view)).getEditText().setText("expen");
        RecyclerView list = tab.requireView().findViewById(R.id.result_list);
        View root = search.findViewById(android.R.id.content);
        for (long end = Wait.deadline(); (list.getChildCount() == 0 || list.getChildAt(0).findViewById(R.id.name) == null) && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        assertEquals("Expenses", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}
