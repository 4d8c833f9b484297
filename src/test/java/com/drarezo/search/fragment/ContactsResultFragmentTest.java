package com.drarezo.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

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
        ContactsResultFragment contacts = open(V5SearchActivity.TYPE_CONTACTS, ContactsResultFragment.class, "zhang");
        assertEquals(1, contacts.mAdapter.getData().size());
        assertEquals("zhangsan", contacts.mAdapter.getData().get(0).getUid());
    }

    /** A page that failed to load, as when the network is down, is the one the next load-more brings. */
    @Test
    public void aFailedContactsPageComesWithTheNextLoadMore() throws Exception {
        ContactsResultFragment contacts = open(V5SearchActivity.TYPE_CONTACTS, ContactsResultFragment.class, "an");
        loadMoreAfterAFailure(contacts);
        assertEquals("wangwu", contacts.mAdapter.getData().get(1).getUid());
    }

    /** As above, on a tab that pages with the base class's loadMore. */
    @Test
    public void aFailedDepartmentPageComesWithTheNextLoadMore() throws Exception {
        DeptResultFragment depts = open(V5SearchActivity.TYPE_DEPT, DeptResultFragment.class, "s");
        loadMoreAfterAFailure(depts);
        assertEquals("D120", depts.mAdapter.getData().get(1).getDeptId());
    }

    /** Logs in, opens the search of [type] alone, types [keyword] and gives the [tab] fragment once it shows results. */
    private static <F extends SearchResultFragment<?>> F open(int type, Class<F> tab, String keyword) throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new V5SearchActivity.IntentBuilder(caller).type(type).start();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        V5SearchActivity activity = Robolectric.buildActivity(V5SearchActivity.class, intent).setup().get();
        McSearchView searchView = activity.findViewById(R.id.search_view);
        View root = activity.findViewById(R.id.pager); // laid out alone: the placeholder layout gives it no height
        searchView.getEditText().setText(keyword);
        F found = null;
        for (long end = Wait.deadline(); Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f)) found = tab.cast(f);
            }
            if (found != null && found.mAdapter != null && !found.mAdapter.getData().isEmpty()) break;
        }
        return found;
    }

    /** Shows one row as the first page, loads more while the server is down, then again once it is back: two rows. */
    private static void loadMoreAfterAFailure(SearchResultFragment<?> tab) throws Exception {
        tab.resultList.clearOnScrollListeners(); // loads more only when called below
        tab.search(1, 0, true);
        Wait.until(() -> tab.mAdapter.getData().size() == 1);
        backend.stop();
        int toasts = ShadowToast.shownToastCount();
        tab.loadMore();
        Wait.until(() -> ShadowToast.shownToastCount() > toasts); // the failure is shown
        backend = Backend.start();
        Backend.login(backend, "zhangsan", "Pass1234");
        tab.loadMore();
        Wait.until(() -> tab.mAdapter.getData().size() == 2);
        assertEquals(2, tab.mAdapter.getData().size());
    }
}
