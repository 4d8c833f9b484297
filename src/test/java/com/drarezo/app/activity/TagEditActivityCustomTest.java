package com.drarezo.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import stubs.server.LocalBackend;

/** The workplace tag editor loads the user's tags from the server and saves the kept ones on leaving. */
@RunWith(RobolectricTestRunner.class)
public class TagEditActivityCustomTest {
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
    public void aRemovedTagIsSavedOnLeaving() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagEditActivityCustom.class)
                .putExtra("configId", "page.001").putExtra("isFirstEditTag", true)
                .putStringArrayListExtra("widgetIds", new ArrayList<>());
        TagEditActivityCustom activity = Robolectric.buildActivity(TagEditActivityCustom.class, intent).setup().get();
        removeAndLeave(activity, "Tools");
        assertEquals("[\"1\"]", String.valueOf(backend.store().user("zhangsan").get("tags")));
    }

    /** Waits for the editor's row named entry, taps its delete button and leaves the editor. */
    static void removeAndLeave(Activity activity, String entry) throws InterruptedException {
        find(activity, entry).findViewById(R.id.delete_btn).performClick();
        leave(activity);
    }

    /** The row of [entry] once the editor shows it. */
    static View find(Activity activity, String entry) throws InterruptedException {
        View root = activity.findViewById(android.R.id.content);
        RecyclerView content = activity.findViewById(R.id.content);
        View row = null;
        for (long end = Wait.deadline(); row == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            for (int c = 0; c < content.getChildCount(); c++) {
                TextView label = content.getChildAt(c).findViewById(R.id.card_name);
                if (label != null && entry.contentEquals(label.getText())) row = content.getChildAt(c);
            }
        }
        return row;
    }

    static void leave(Activity activity) throws InterruptedException {
        activity.onBackPressed();
        for (long end = Wait.deadline(); !activity.isFinishing() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
