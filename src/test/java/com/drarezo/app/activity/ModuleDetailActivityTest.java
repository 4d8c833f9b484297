package com.drarezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.google.gson.JsonParser;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The app store's detail page asks the server for the module by its identifier and shows it, and opens all its comments. */
@RunWith(RobolectricTestRunner.class)
public class ModuleDetailActivityTest {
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
    public void detailOfAStoredModuleIsLoadedFromTheStore() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleDetailActivity.class)
                .putExtra(ModuleDetailActivity.MODULE_IDENTIFIER, "mod.notice");
        ModuleDetailActivity activity = Robolectric.buildActivity(ModuleDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.app_name);
        for (long end = Wait.deadline(); !"Notices".contentEquals(name.getText()) && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Notices", name.getText().toString());
        assertEquals("Company notices", ((TextView) activity.findViewById(R.id.app_info)).getText().toString());
    }

    @Test
    public void anUnknownModuleShowsTheEmptyPage() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleDetailActivity.class)
                .putExtra(ModuleDetailActivity.MODULE_IDENTIFIER, "mod.none");
        ModuleDetailActivity activity = Robolectric.buildActivity(ModuleDetailActivity.class, intent).setup().get();
        View empty = activity.findViewById(R.id.empty_layout);
        for (long end = Wait.deadline(); empty.getVisibility() != View.VISIBLE && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.module_nest_scroll).getVisibility());
    }

    @Test
    public void viewAllOpensTheModulesComments() throws Exception {
        backend.store().list("comments").add(JsonParser.parseString("{id:'c1',identifier:'mod.notice',empId:'E1002',name:'Li Si',"
                + "content:'Handy',hiddenName:false,createTime:1765000000000}"));
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        for (long end = Wait.deadline(); MamSdk.empId() == null && Wait.before(end); ) Thread.sleep(50); // the store's token
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleDetailActivity.class)
                .putExtra(ModuleDetailActivity.MODULE_IDENTIFIER, "mod.notice");
        ModuleDetailActivity detail = Robolectric.buildActivity(ModuleDetailActivity.class, intent).setup().get();
        View viewAll = detail.findViewById(R.id.view_all);
        for (long end = Wait.deadline(); viewAll.getVisibility() != View.VISIBLE && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        viewAll.performClick();
        ShadowLooper.idleMainLooper();
        AppCommentActivity comments = Robolectric.buildActivity(AppCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView comment = null;
        for (long end = Wait.deadline(); comment == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            View root = comments.findViewById(android.R.id.content);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            comment = comments.findViewById(R.id.comment);
        }
        assertEquals("Handy", comment.getText().toString());
    }
}
