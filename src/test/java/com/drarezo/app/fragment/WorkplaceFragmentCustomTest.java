package com.drarezo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarezo.muc.api.MucSdk;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalBackend;

/** The workplace tab shows one tag per app category with the category's apps from the app store. */
@RunWith(RobolectricTestRunner.class)
public class WorkplaceFragmentCustomTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    public static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void theUsersAppsAreShown() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WorkplaceFragmentCustom()).commitNow();
        View root = activity.findViewById(android.R.id.content);
        List<String> shown = new ArrayList<>();
        for (long end = Wait.deadline(); !shown.contains("Calendar") && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            shown = texts(root, new ArrayList<>());
        }
        assertTrue(shown.toString(), shown.contains("Office"));
        assertTrue(shown.toString(), shown.contains("Notices"));
        assertTrue(shown.toString(), shown.contains("Calendar"));
        // the seed's workplace page lets users edit their tags
        assertTrue(activity.findViewById(com.drarezo.mobile.sdk.R.id.edit_app_img).isShown());
    }

    @Test
    public void aModulesOpenTasksShowAsItsBadge() throws Exception {
        backend.store().find("modules", "identifier", "mod.notice").addProperty("taskCountUrl",
                "http://127.0.0.1:18080/app/task/count?identifier=mod.notice");
        for (String done : new String[]{"false", "false", "true"}) {
            backend.store().list("tasks").add(com.google.gson.JsonParser.parseString(
                    "{identifier:'mod.notice',uid:'zhangsan',done:" + done + "}"));
        }
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WorkplaceFragmentCustom()).commitNow();
        // the main screen's module refresh, which the workplace waits for before it shows its tags
        com.branoro.map.sdk.bean.ModuleBean.getInstance(activity).getWidgetsWithCardInfo();
        View root = activity.findViewById(android.R.id.content);
        TextView badge = null;
        for (long end = Wait.deadline(); (badge == null || !badge.isShown()) && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            badge = activity.findViewById(com.drarezo.mobile.sdk.R.id.num_tv);
        }
        assertTrue(badge != null && badge.isShown());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void aTagTheUserNoLongerHasLeavesTheTabsOnAFullReload() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkplaceFragmentCustom fragment = new WorkplaceFragmentCustom();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TabLayout tabs = activity.findViewById(com.drarezo.mobile.sdk.R.id.tab_layout);
        Wait.until(() -> tabs.getTabCount() == 2);
        assertEquals(2, tabs.getTabCount());
        // the user keeps only Office in the tag editor, which comes back asking for a full reload
        JsonArray kept = new JsonArray();
        kept.add("1");
        backend.store().user("zhangsan").add("tags", kept);
        try {
            fragment.onActivityResult(0x90, 0x99, null);
            Wait.until(() -> tabs.getTabCount() == 1);
            assertEquals(1, tabs.getTabCount());
            assertEquals("Office", String.valueOf(tabs.getTabAt(0).getText()));
        } finally {
            backend.store().user("zhangsan").remove("tags");
        }
    }
}
