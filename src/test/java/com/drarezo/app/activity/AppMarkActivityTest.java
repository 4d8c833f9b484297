package com.drarezo.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** Marking an app sends its score and comment to the store, which keeps them for the module. */
@RunWith(RobolectricTestRunner.class)
public class AppMarkActivityTest {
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
    public void aSubmittedMarkIsStored() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppMarkActivity.class)
                .putExtra(AppMarkActivity.IDENTIFIER_EXTRA, "mod.notice");
        AppMarkActivity activity = Robolectric.buildActivity(AppMarkActivity.class, intent).setup().get();
        ((RatingBar) activity.findViewById(R.id.app_score_bar)).setRating(4);
        ((EditText) activity.findViewById(R.id.comment_area)).setText("Works well");
        activity.findViewById(R.id.submit).performClick();
        for (long end = Wait.deadline(); !activity.isFinishing() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        JsonObject score = backend.store().list("scores").get(0).getAsJsonObject();
        assertEquals("mod.notice E1001 4.0", score.get("identifier").getAsString() + " " + score.get("empId").getAsString() + " " + score.get("score").getAsFloat());
        JsonObject comment = backend.store().list("comments").get(0).getAsJsonObject();
        assertEquals("mod.notice Works well", comment.get("identifier").getAsString() + " " + comment.get("content").getAsString());
    }
}
