package com.drarezo.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.drarezo.search.V5SearchActivity;
import com.drarezo.widget.McSearchView;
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

import stubs.server.LocalBackend;

/** A keyword typed into the contacts search finds the org users on the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsResultFragmentTest {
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
    public void aKeywordFindsTheUser() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new V5SearchActivity.IntentBuilder(caller).type(V5SearchActivity.TYPE_CONTACTS).start();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        V5SearchActivity activity = Robolectric.buildActivity(V5SearchActivity.class, intent).setup().get();
        McSearchView searchView = activity.findViewById(R.id.search_view);
        View root = activity.findViewById(R.id.pager); // laid out alone: the placeholder layout gives it no height
        searchView.getEditText().setText("zhang");
        ContactsResultFragment contacts = null;
        for (long end = Wait.deadline(); Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ContactsResultFragment) contacts = (ContactsResultFragment) f;
            }
            if (contacts != null && contacts.mAdapter != null && !contacts.mAdapter.getData().isEmpty()) break;
        }
        assertEquals(1, contacts.mAdapter.getData().size());
        assertEquals("zhangsan", contacts.mAdapter.getData().get(0).getUid());
    }
}
