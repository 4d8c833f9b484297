package com.drarezo.contacts.activity;

import static com.milelix.Views.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.drarezo.mobile.sdk.R;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/** The org tree screen opens at the root department and goes down into its departments on a tap, on every visit. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static TextView waitFor(View root, String text) throws InterruptedException {
        for (long end = Wait.deadline(); find(root, text) == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return find(root, text);
    }

    @Test
    public void theTreeOpensFromTheRootIntoItsDepartments() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        OrganizationActivity screen = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        TextView headOffice = waitFor(root, "Head Office");
        assertNotNull(headOffice);
        // at 720x1280 the department row sits below the search chip, its name not cut
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        int[] row = new int[2], chip = new int[2];
        headOffice.getLocationInWindow(row);
        View search = screen.findViewById(R.id.search);
        search.getLocationInWindow(chip);
        assertTrue(row[1] >= chip[1] + search.getHeight());
        assertTrue(headOffice.getWidth() >= headOffice.getPaint().measureText("Head Office"));

        ((View) headOffice.getParent()).performClick();

        assertNotNull(waitFor(root, "Research"));
        assertNotNull(find(root, "Sales"));

        // back out and into Head Office again: its departments are listed again (the stored rows
        // are fresh, so no request is made, and they stay)
        screen.finish();
        screen = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        root = screen.getWindow().getDecorView();
        ((View) waitFor(root, "Head Office").getParent()).performClick();
        assertNotNull(waitFor(root, "Research"));
        assertNotNull(find(root, "Sales"));
    }
}
