package com.drarezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.map.sdk.model.ModuleHeader;
import com.drarezo.app.adapter.V5AppGridAdapter;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The app store's favourites editor: taps in the full grid choose the favourites, OK saves them. */
@RunWith(RobolectricTestRunner.class)
public class V5AppStoreActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The row of [list] showing [name], after letting the main looper run until it is there. */
    static View row(View root, RecyclerView list, String name) throws Exception {
        for (long end = Wait.deadline(); Wait.before(end); ) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            for (int c = 0; c < list.getChildCount(); c++) {
                View v = list.getChildAt(c).findViewById(R.id.name_tv);
                if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) return list.getChildAt(c);
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void chosenFavouritesAreSavedToTheStore() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        V5AppStoreActivity activity = Robolectric.buildActivity(V5AppStoreActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        RecyclerView all = activity.findViewById(R.id.all_list);
        row(root, all, "Notices").performClick();
        row(root, all, "Expenses").performClick();
        activity.findViewById(R.id.ok).performClick();
        for (long end = Wait.deadline(); !activity.isFinishing() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[\"mod.calendar\",\"mod.expense\"]", backend.store().user("zhangsan").get("favorites").toString());
    }

    /** Two categories of the same rank each get one header over all their modules. */
    @Test
    public void categoriesOfTheSameRankKeepTheirModulesTogether() throws Exception {
        JsonObject tools = backend.store().find("categories", "id", "2"), calendar = backend.store().find("modules", "identifier", "mod.calendar");
        tools.addProperty("seq", 1);
        calendar.addProperty("seq", 4); // listed after Expenses, Office's Notices before it
        try {
            MucSdk.getInstance().pwdLogin("wangwu", "Pass9012").blockingFirst();
            V5AppStoreActivity activity = Robolectric.buildActivity(V5AppStoreActivity.class).setup().get();
            RecyclerView all = activity.findViewById(R.id.all_list);
            row(activity.findViewById(android.R.id.content), all, "Expenses");
            assertEquals(2, ((V5AppGridAdapter) all.getAdapter()).getData().stream().filter(m -> m instanceof ModuleHeader).count());
        } finally {
            tools.addProperty("seq", 2);
            calendar.addProperty("seq", 2);
        }
    }

    @Test
    public void theSavePromptIsRebuiltAfterARotationAndStillCloses() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        ActivityController<V5AppStoreActivity> controller = Robolectric.buildActivity(V5AppStoreActivity.class).setup();
        V5AppStoreActivity activity = controller.get();
        row(activity.findViewById(android.R.id.content), activity.findViewById(R.id.all_list), "Expenses").performClick();
        activity.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        DialogFragment prompt = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("McDialogFragment");
        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
    }
}
