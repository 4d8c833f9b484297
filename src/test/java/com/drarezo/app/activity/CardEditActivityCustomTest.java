package com.drarezo.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;


import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.server.LocalBackend;

/** The card editor of a workplace tag loads the tag's cards from the server and saves the kept ones on leaving. */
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
}
