package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.dialog.LMCoverSelectedDialog;
import com.branoro.luckymoney.model.LMCoverInfo;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The cover list shows the server's covers; a confirmed cover goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class LMCoverListActivityTest {
    private LocalBackend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    @Test
    public void listsTheCoversAndReturnsTheConfirmedOne() throws Exception {
        backend = Backend.start();
        LMCoverListActivity screen = Robolectric.buildActivity(LMCoverListActivity.class,
                LMCoverListActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = screen.findViewById(R.id.lm_recycler_view);
        for (long end = Wait.deadline(); list.findViewHolderForAdapterPosition(1) == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LMCoverSelectedDialog) dialog = d;
        for (long end = Wait.deadline(); ShadowDialog.getLatestDialog().isShowing() && Wait.before(end); ) { // the loading dialog closes once the cover image is in
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        LMCoverInfo cover = shadowOf(screen).getResultIntent().getParcelableExtra("lm_cover");
        assertEquals("Golden year", cover.getName());
    }
}
