package com.drarezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branoro.map.sdk.model.ModuleHeader;
import com.branoro.map.sdk.model.ModuleInfo;
import com.drarezo.app.adapter.V5AppCenterAdapter;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.search.fragment.AppResultFragment;
import com.drarezo.widget.McSearchView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelix.Backend;
import com.milelix.Wait;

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
import stubs.server.RestServer;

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

    /** A card added on one save is not added again by the next save, which removes another favourite. */
    @Test
    public void aCardAddedOnOneSaveIsNotAddedAgainOnTheNext() throws Exception {
        JsonObject user = backend.store().user("zhangsan");
        user.add("favorites", JsonParser.parseString("['mod.notice','mod.calendar']"));
        JsonObject expense = backend.store().find("modules", "identifier", "mod.expense");
        expense.addProperty("widgetId", 103);
        expense.addProperty("showCard", true);
        List<String> added = new CopyOnWriteArrayList<>();
        backend.rest().route("/widgetCard/addWidgetCard", req -> {
            added.addAll(req.params("widgetIds"));
            return RestServer.ok(null);
        });
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        V5AppCenterActivity activity = Robolectric.buildActivity(V5AppCenterActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        RecyclerView all = activity.findViewById(R.id.all_list), fav = activity.findViewById(R.id.fav_list);
        Wait.until(() -> ((V5AppCenterAdapter) all.getAdapter()).getData().stream().anyMatch(ModuleInfo::isShowCard));
        activity.findViewById(R.id.set_layout).performClick();
        ShadowLooper.idleMainLooper();
        V5AppStoreActivityTest.row(root, all, "Expenses").findViewById(R.id.add_iv).performClick();
        save(activity, fav);
        activity.findViewById(R.id.set_layout).performClick();
        ShadowLooper.idleMainLooper();
        V5AppStoreActivityTest.row(root, fav, "Calendar").findViewById(R.id.del_iv).performClick();
        save(activity, fav);
        user.add("favorites", JsonParser.parseString("['mod.notice','mod.calendar']"));
        assertEquals("[103]", added.toString());
    }

    /** Taps Done and waits for the modules that the saved screen loads again, after its card requests. */
    private static void save(V5AppCenterActivity activity, RecyclerView fav) {
        ModuleInfo shown = ((V5AppCenterAdapter) fav.getAdapter()).getData().get(1);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Wait.until(() -> ((V5AppCenterAdapter) fav.getAdapter()).getData().get(1) != shown);
    }

    /** The favourites grid put into edit mode and back by its adapter lays out its one summary row again. */
    @Test
    public void theFavouritesGridLeavesEditModeByItsAdapter() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        V5AppCenterActivity activity = Robolectric.buildActivity(V5AppCenterActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        RecyclerView fav = activity.findViewById(R.id.fav_list);
        V5AppStoreActivityTest.row(root, activity.findViewById(R.id.all_list), "Calendar");
        ((V5AppCenterAdapter) fav.getAdapter()).setIsEdit(true);
        V5AppStoreActivityTest.row(root, fav, "Calendar");
        ((V5AppCenterAdapter) fav.getAdapter()).setIsEdit(false);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        assertEquals(1, fav.getChildCount());
    }

    /** Two categories of the same rank each get one header over all their modules. */
    @Test
    public void categoriesOfTheSameRankKeepTheirModulesTogether() throws Exception {
        JsonObject tools = backend.store().find("categories", "id", "2"), calendar = backend.store().find("modules", "identifier", "mod.calendar");
        tools.addProperty("seq", 1);
        calendar.addProperty("seq", 4); // listed after Expenses, Office's Notices before it
        try {
            MucSdk.getInstance().pwdLogin("wangwu", "Pass9012").blockingFirst();
            V5AppCenterActivity activity = Robolectric.buildActivity(V5AppCenterActivity.class).setup().get();
            RecyclerView all = activity.findViewById(R.id.all_list);
            V5AppStoreActivityTest.row(activity.findViewById(android.R.id.content), all, "Expenses");
            assertEquals(2, ((V5AppCenterAdapter) all.getAdapter()).getData().stream().filter(m -> m instanceof ModuleHeader).count());
        } finally {
            tools.addProperty("seq", 2);
            calendar.addProperty("seq", 2);
        }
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
