package com.drarezo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.branoro.bean.AppBean;
import com.branoro.type.AppSortMode;
import com.drarezo.muc.api.MucSdk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelix.Backend;
import com.milelix.Views;
import com.milelix.Wait;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalBackend;

import static com.drarezo.app.fragment.WorkplaceFragmentCustomTest.texts;

/** The older workplace and app tabs show the user's favourite apps. */
@RunWith(RobolectricTestRunner.class)
public class WorkplaceFragmentTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Shows [fragment] as a visible tab and lays it out until [done] holds. */
    private static FragmentActivity show(Fragment fragment, java.util.function.Predicate<View> done) throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        await(activity.findViewById(android.R.id.content), done);
        return activity;
    }

    private static void await(View root, java.util.function.Predicate<View> done) throws Exception {
        for (long end = Wait.deadline(); !done.test(root) && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
    }

    @Test
    public void theOlderWorkplaceShowsTheFavouritesAndTheWeexCardOfAnOpenedModule() throws Exception {
        File card = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "www/mod.notice/card/index.js");
        card.getParentFile().mkdirs();
        Files.write(card.toPath(), "new Vue({el: '#root'})".getBytes());
        FragmentActivity activity = show(new WorkplaceFragment(), root -> texts(root, new ArrayList<>()).contains("Calendar"));
        assertTrue(texts(activity.findViewById(android.R.id.content), new ArrayList<>()).contains("Notices"));
        // a pull-down refresh stores the web modules, already opened, as installed; the workplace then renders their cards
        com.branoro.map.sdk.bean.ModuleBean.getInstance(activity).getWidgetsWithCardInfo();
        ViewGroup weex = activity.findViewById(com.drarezo.mobile.sdk.R.id.weex_list);
        await(weex, root -> weex.getChildCount() > 0);
        assertEquals(1, weex.getChildCount());
    }

    @Test
    public void theAppTabShowsTheFavouritesUnderTheirCategory() throws Exception {
        FragmentActivity activity = show(new AppFragment(), root -> texts(root, new ArrayList<>()).contains("Calendar"));
        List<String> shown = texts(activity.findViewById(android.R.id.content), new ArrayList<>());
        assertEquals(shown.toString(), shown.indexOf("Office") + 1, shown.indexOf("Notices"));
    }

    /** A deletion cancelled in the app tab's edit mode, or saved once already, is not sent with the next save. */
    @Test
    public void theAppTabSavesOnlyTheDeletionsOfTheEditSaved() throws Exception {
        FragmentActivity activity = show(new AppFragment(), root -> texts(root, new ArrayList<>()).contains("Calendar"));
        View root = activity.findViewById(android.R.id.content);
        JsonObject user = backend.store().user("zhangsan");
        try {
            delete(root, "Calendar");
            root.findViewById(com.drarezo.mobile.sdk.R.id.btn_cancel).performClick();
            delete(root, "Notices");
            root.findViewById(com.drarezo.mobile.sdk.R.id.btn_add).performClick();
            Wait.until(() -> !user.get("favorites").toString().contains("mod.notice"));
            assertEquals("[\"mod.calendar\"]", user.get("favorites").toString());
            user.add("favorites", JsonParser.parseString("['mod.calendar','mod.notice']"));
            delete(root, "Calendar");
            root.findViewById(com.drarezo.mobile.sdk.R.id.btn_add).performClick();
            Wait.until(() -> !user.get("favorites").toString().contains("mod.calendar"));
            assertEquals("[\"mod.notice\"]", user.get("favorites").toString());
        } finally {
            user.add("favorites", JsonParser.parseString("['mod.notice','mod.calendar']"));
        }
    }

    /** The app tab switched to the mode without categories shows its plain title alone. */
    @Test
    public void theAppTabSwitchedToNoCategoriesHidesTheCategoryTitle() throws Exception {
        FragmentActivity activity = show(new AppFragment(), root -> texts(root, new ArrayList<>()).contains("Calendar"));
        AppBean.getInstance().setMode(AppSortMode.CATEGORY_NONE);
        try {
            EventBus.getDefault().post(AppSortMode.CATEGORY_NONE);
            assertEquals(View.GONE, activity.findViewById(com.drarezo.mobile.sdk.R.id.cate_title).getVisibility());
        } finally {
            AppBean.getInstance().setMode(AppSortMode.CATEGORY_YES);
        }
    }

    /** Starts editing the app tab and taps the delete mark of the module [name]. */
    private static void delete(View root, String name) throws Exception {
        root.findViewById(com.drarezo.mobile.sdk.R.id.btn_add).performClick();
        await(root, r -> !r.isLayoutRequested() && mark(r, name) != null && mark(r, name).isShown());
        mark(root, name).performClick();
    }

    private static View mark(View root, String name) {
        TextView shown = Views.find(root, name);
        return shown == null ? null : ((View) shown.getParent()).findViewById(com.drarezo.mobile.sdk.R.id.del_iv);
    }
}
