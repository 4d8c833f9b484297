package com.drarezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.drarezo.app.adapter.WorkplaceFragmentItemAdapter;
import com.drarezo.app.fragment.WorkplaceFragmentCustom;
import com.drarezo.app.fragment.WorkplaceFragmentCustomTest;
import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.google.gson.JsonParser;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;
import com.milelix.Views;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalBackend;

/**
 * The card editor of a workplace tag loads the tag's cards from the server and saves the kept ones on leaving;
 * the older editors do the same with the user's cards among the stored modules.
 */
@RunWith(RobolectricTestRunner.class)
public class CardEditActivityCustomTest {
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
    public void aRemovedCardIsSavedOnLeaving() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardEditActivityCustom.class)
                .putExtra("configId", "page.001").putExtra("tagIdentifier", "category.1")
                .putStringArrayListExtra("ids", new ArrayList<>());
        CardEditActivityCustom activity = Robolectric.buildActivity(CardEditActivityCustom.class, intent).setup().get();
        TagEditActivityCustomTest.removeAndLeave(activity, "Office");
        assertEquals("{\"category.1\":[]}", String.valueOf(backend.store().user("zhangsan").get("cards")));
    }

    /** The Workplace tab's Office tag opens its card editor; its page keeps the control as its card goes and comes back; Tools has none. */
    @Test
    public void anEditableTagsCardsAreEditedFromTheWorkplace() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkplaceFragmentCustom()).commitNow();
        for (long end = Wait.deadline(); !page(home.get()).contains("Edit cards") && Wait.before(end); ) Thread.sleep(50);
        assertTrue(page(home.get()).toString(), page(home.get()).containsAll(List.of("Notices", "Edit cards")));
        ((View) Views.find(home.get().findViewById(android.R.id.content), "Edit cards").getParent()).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CardEditActivityCustom.class.getName(), started.getComponent().getClassName());
        assertEquals("category.1", started.getStringExtra("tagIdentifier"));
        for (boolean add : new boolean[]{false, true}) {
            home.pause().stop();
            CardEditActivityCustom editor = Robolectric.buildActivity(CardEditActivityCustom.class, started).setup().get();
            if (add) {
                TagEditActivityCustomTest.find(editor, "Office").findViewById(R.id.add_btn).performClick();
                TagEditActivityCustomTest.leave(editor);
            } else {
                TagEditActivityCustomTest.removeAndLeave(editor, "Office");
            }
            home.restart().resume();
            assertEquals(add ? "{\"category.1\":[\"category.1.apps\"]}" : "{\"category.1\":[]}", String.valueOf(backend.store().user("zhangsan").get("cards")));
            for (long end = Wait.deadline(); (page(home.get()).contains("Notices") != add || !page(home.get()).contains("Edit cards")) && Wait.before(end); ) Thread.sleep(50);
            assertEquals(page(home.get()).toString(), add, page(home.get()).contains("Notices"));
            assertTrue(page(home.get()).toString(), page(home.get()).contains("Edit cards"));
        }
        // the Tools tag's cards may not be edited
        ((com.google.android.material.tabs.TabLayout) home.get().findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        for (long end = Wait.deadline(); !page(home.get()).contains("Expenses") && Wait.before(end); ) Thread.sleep(50);
        assertTrue(page(home.get()).toString(), page(home.get()).contains("Expenses"));
        assertFalse(page(home.get()).contains("Edit cards"));
    }

    /** The texts shown on the workplace's current tag page, laid out at 720x1280. */
    private static List<String> page(FragmentActivity home) {
        ShadowLooper.idleMainLooper();
        View root = home.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ViewPager pager = home.findViewById(R.id.viewpager);
        Fragment tag = pager.getAdapter() == null ? null : ((WorkplaceFragmentItemAdapter) pager.getAdapter()).getCurrentPrimaryItem();
        return tag == null || tag.getView() == null ? new ArrayList<>() : WorkplaceFragmentCustomTest.texts(tag.getView(), new ArrayList<>());
    }

    /** Notices and Calendar carry cards, Notices among zhangsan's; the modules are in the local store as the workplace left them. */
    private static void withCards() throws Exception {
        backend.store().find("modules", "identifier", "mod.notice").add("widgetId", JsonParser.parseString("101"));
        backend.store().find("modules", "identifier", "mod.calendar").add("widgetId", JsonParser.parseString("102"));
        for (String id : new String[]{"mod.notice", "mod.calendar"}) backend.store().find("modules", "identifier", id).addProperty("showCard", true);
        backend.store().user("zhangsan").add("widgetCards", JsonParser.parseString("['101']"));
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        for (long end = Wait.deadline(); MamSdk.empId() == null && Wait.before(end); ) Thread.sleep(50);
        ModuleBean.getInstance(RuntimeEnvironment.getApplication()).getWidgetsWithCardInfo();
        ModuleDao dao = ModuleDao.getInstance(RuntimeEnvironment.getApplication());
        for (long end = Wait.deadline(); (dao.queryForWidgetId(102L) == null || dao.queryForWidgetId(101L) == null || !dao.queryForWidgetId(101L).isFavCard()) && Wait.before(end); ) Thread.sleep(50);
    }

    @Test
    public void theOlderEditorSavesTheCardsLeft() throws Exception {
        withCards();
        CardEditActivity activity = Robolectric.buildActivity(CardEditActivity.class).setup().get();
        TagEditActivityCustomTest.removeAndLeave(activity, "Notices");
        assertEquals("[]", String.valueOf(backend.store().user("zhangsan").get("widgetCards")));
    }

    @Test
    public void theV3EditorSavesAnAddedFavouriteCard() throws Exception {
        withCards();
        CardEditActivityV3 activity = Robolectric.buildActivity(CardEditActivityV3.class).setup().get();
        TagEditActivityCustomTest.find(activity, "Calendar").findViewById(R.id.add_btn).performClick();
        TagEditActivityCustomTest.leave(activity);
        assertEquals("[\"101\",\"102\"]", String.valueOf(backend.store().user("zhangsan").get("widgetCards")));
    }
}
