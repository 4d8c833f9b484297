package com.drarezo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.fragment.FVListFragment;
import com.drarezo.widget.McSearchView;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.google.gson.JsonObject;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import stubs.server.LocalBackend;

/** A chat's record search syncs the chat from the server and searches it; its image row lists the chat's images. */
@RunWith(RobolectricTestRunner.class)
public class SearchFileAndVideoActivityTest {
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
    public void theSyncedRecordsAreSearchedAndTheImageRowListsTheChatsImages() throws Exception {
        V5SessionFragmentTest.login(backend);
        String sid = "lisi" + backend.store().sidDelimiter + "zhangsan";
        String image = RoamSearchTest.store(backend, sid, "lisi", "zhangsan", 8, Map.of("fileKey", "f1.png", "fName", "photo.png", "fSize", 3));
        RoamSearchTest.store(backend, sid, "lisi", "zhangsan", 1, "a text");
        RoamSearchTest.store(backend, "lisi" + backend.store().sidDelimiter + "wangwu", "lisi", "wangwu", 8, Map.of("fileKey", "f2.png"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RoamSearchGroupActivity.startBySingleSearch(caller, sid, "Li Si");
        RoamSearchGroupActivity records = Robolectric.buildActivity(RoamSearchGroupActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RoamSearchTest.await(() -> MessageManager.get().queryByMid(image) != null);
        ((McSearchView) records.findViewById(R.id.search_view)).getEditText().setText("TEXT");
        RecyclerView found = records.findViewById(R.id.list_data);
        RoamSearchTest.await(() -> found.getAdapter().getItemCount() > 0);
        assertEquals(1, found.getAdapter().getItemCount());

        records.findViewById(R.id.layout_image).performClick();
        Intent open = shadowOf(records).getNextStartedActivity();

        SearchFileAndVideoActivity media = Robolectric.buildActivity(SearchFileAndVideoActivity.class, open).setup().get();
        FVListFragment[] images = new FVListFragment[1];
        RoamSearchTest.await(() -> {
            for (Fragment f : media.getSupportFragmentManager().getFragments()) {
                if (f instanceof FVListFragment && f.getUserVisibleHint()) images[0] = (FVListFragment) f;
            }
            return images[0] != null && images[0].getAdapter().getItemCount() > 0;
        });
        assertEquals(1, images[0].getAdapter().getItemCount());
        assertEquals(image, images[0].getAdapter().getItem(0).message.getMid());
    }

    /** The grid's first row of a month makes room for the month's header across the row: its cells sit level. */
    @Test
    public void theFirstRowOfAMonthSitsLevelUnderItsHeader() throws Exception {
        V5SessionFragmentTest.login(backend);
        String sid = "wangwu" + backend.store().sidDelimiter + "zhangsan";
        for (String key : new String[]{"f1.png", "f2.png"}) {
            JsonObject m = new JsonObject();
            m.addProperty("mid", "m-" + key);
            m.addProperty("sId", sid);
            m.addProperty("fId", "wangwu");
            m.addProperty("toId", "zhangsan");
            m.addProperty("type", 1);
            m.addProperty("subType", 8);
            m.addProperty("visible", 1);
            m.addProperty("body", "{\"fileKey\":\"" + key + "\"}");
            m.addProperty("timestamp", System.currentTimeMillis());
            MessageManager.get().createOrUpdate(Collections.singletonList(IMMessage.getGson().fromJson(m, IMMessage.class)));
        }
        SearchFileAndVideoActivity media = Robolectric.buildActivity(SearchFileAndVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFileAndVideoActivity.class).putExtra("sid", sid)).setup().get();
        FVListFragment[] images = new FVListFragment[1];
        RoamSearchTest.await(() -> {
            for (Fragment f : media.getSupportFragmentManager().getFragments()) {
                if (f instanceof FVListFragment && f.getUserVisibleHint()) images[0] = (FVListFragment) f;
            }
            return images[0] != null && images[0].getAdapter().getItemCount() == 2;
        });
        RecyclerView grid = images[0].getView().findViewById(R.id.list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        assertTrue(grid.getChildAt(0).getTop() > 0);
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
    }
}
