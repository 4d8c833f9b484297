package com.drarezo.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.model.ElementMergeMsg;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/** The favorites screen lists a kept chat record; tapping it opens the record's messages. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesScreensTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        ImConnect.getInstance().release();
        backend.stop();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView waitFor(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        for (int i = 0; i < 100 && find(root, text) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return find(root, text);
    }

    @Test
    public void aKeptChatRecordOpensItsMessages() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        // messages take their local ids from the IM session
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        IMMessage inner = new IMMessage();
        inner.setType(1);
        inner.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON.getValue());
        inner.setFId("lisi");
        inner.setFName("Li Si");
        inner.setBody("Ship the release on Friday");
        ElementMergeMsg record = new ElementMergeMsg();
        record.add(inner);
        IMMessage merge = new IMMessage();
        merge.setType(1);
        merge.setSubType(MessageType.SubType.MESSAGE_CHAT_MERGE.getValue());
        merge.setBody(record.toString());
        Favorites.Companion.getInstance(RuntimeEnvironment.getApplication()).addFavorite(MucSdk.uid(), "Zhang San",
                Favorite.CHAT, merge.getSubType(), "Release chat", merge.toString(), "Release chat").blockingFirst();

        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        View row = waitFor(favorites, "Ship the release on Friday");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MergeMsgListActivity.class.getName(), next.getComponent().getClassName());
        MergeMsgListActivity list = Robolectric.buildActivity(MergeMsgListActivity.class, next).setup().get();
        assertEquals("Release chat", list.getTitle().toString());
        assertNotNull(waitFor(list, "Ship the release on Friday"));
    }
}
