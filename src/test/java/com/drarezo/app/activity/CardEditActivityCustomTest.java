package com.drarezo.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.google.gson.JsonParser;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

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
