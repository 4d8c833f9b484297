package com.drarezo.app.activity;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.drarezo.app.fragment.WorkplaceFragmentCustomTest;
import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;
import com.milelix.Wait;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalBackend;

/** The app store lists the user's modules by category; installing one makes it a favourite on the server. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreActivityTest {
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
    public void storeListsModulesAndInstallsOne() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        // the workplace loads the user's modules at start; the store lists what it stored
        for (long end = Wait.deadline(); MamSdk.empId() == null && Wait.before(end); ) Thread.sleep(50);
        ModuleBean.getInstance(RuntimeEnvironment.getApplication()).getWidgets();
        AppStoreActivity activity = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        RecyclerView list = null;
        List<String> shown = new ArrayList<>();
        for (long end = Wait.deadline(); !shown.contains("Expenses") && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            list = activity.findViewById(R.id.recyclerView);
            shown = WorkplaceFragmentCustomTest.texts(root, new ArrayList<>());
        }
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Office", "Notices", "Calendar", "Tools", "Expenses")));
        for (int c = 0; c < list.getChildCount(); c++) {
            if (WorkplaceFragmentCustomTest.texts(list.getChildAt(c), new ArrayList<>()).contains("Expenses")) {
                list.getChildAt(c).findViewById(R.id.button).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        // off Wi-Fi the store asks before downloading
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        for (long end = Wait.deadline(); !backend.store().user("zhangsan").get("favorites").toString().contains("mod.expense") && Wait.before(end); ) {
            Thread.sleep(50);
        }
        assertTrue(backend.store().user("zhangsan").get("favorites").toString().contains("mod.expense"));
    }

    @Test
    public void aDownloadingModuleKeepsItsProgressWhenItsRowIsDrawnAgain() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        for (long end = Wait.deadline(); MamSdk.empId() == null && Wait.before(end); ) Thread.sleep(50);
        ModuleBean.getInstance(RuntimeEnvironment.getApplication()).getWidgets();
        AppStoreActivity activity = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        Wait.until(() -> row(root, "Expenses") != null);
        ModuleInfo expenses = new ModuleInfo();
        expenses.setIdentifier("mod.expense");
        EventBus.getDefault().post(new RefreshModuleProgressEvent(expenses, 2, 40));
        ShadowLooper.idleMainLooper();
        // the row is bound again in full, as when it scrolls back into view
        ((RecyclerView) row(root, "Expenses").getParent()).getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        List<String> shown = WorkplaceFragmentCustomTest.texts(row(root, "Expenses"), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("40%"));
    }

    /** The list row that shows [name], after a layout pass; null when there is none. */
    private static View row(View root, String name) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        for (int c = 0; list != null && c < list.getChildCount(); c++) {
            if (WorkplaceFragmentCustomTest.texts(list.getChildAt(c), new ArrayList<>()).contains(name)) return list.getChildAt(c);
        }
        return null;
    }
}
