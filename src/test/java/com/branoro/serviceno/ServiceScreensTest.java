package com.branoro.serviceno;

import static com.milelix.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/**
 * The service-number screens: the subscriptions, a service's push history, a search hit opening its details,
 * subscribing from the list of all services, and from a service's details, which opens its chat with the welcome.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {
    private LocalBackend backend;

    /** A fresh backend per test: two of them subscribe to the same service. */
    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, String sid) {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sid", sid);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theGroupListsTheDefaultSubscription() throws Exception {
        assertNotNull(waitFor(open(ServiceGroupActivity.class, null), "Company News"));
    }

    @Test
    public void theHistoryShowsTheServicesPushes() throws Exception {
        ServiceHistoryActivity history = open(ServiceHistoryActivity.class, "S100");
        assertNotNull(waitFor(history, "The canteen opens at 11:30"));
        assertNotNull(waitFor(history, "Friday 15:00, Hall A")); // the image-text push shows its article
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent next = null;
        for (long end = Wait.deadline(); next == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void subscribingFromTheListOfAllOpensTheChat() throws Exception {
        ServiceAddActivity all = open(ServiceAddActivity.class, null);
        View row = waitFor(all, "IT Helpdesk");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.btn_subscribe).performClick();
        Intent chat = nextStarted();
        assertEquals(ServiceChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("S200", chat.getStringExtra("sid"));
    }

    @Test
    public void aSearchHitOpensItsDetails() throws Exception {
        ServiceSearchActivity search = open(ServiceSearchActivity.class, null);
        ((TextView) search.findViewById(R.id.search)).setText("helpdesk");
        View hit = waitFor(search, "IT Helpdesk");
        ListView list = search.findViewById(R.id.listView);
        while (hit.getParent() != list) hit = (View) hit.getParent();
        int position = list.getPositionForView(hit);
        list.performItemClick(hit, position, list.getItemIdAtPosition(position));
        Intent detail = nextStarted();
        assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S200", detail.getStringExtra("sid"));
    }

    @Test
    public void subscribingFromTheDetailsOpensTheChatWithTheWelcome() throws Exception {
        ServiceDetailActivity detail = open(ServiceDetailActivity.class, "S200");
        assertNotNull(waitFor(detail, "Tickets, outages and how-tos"));
        detail.findViewById(R.id.subscribe_btn).performClick();
        Intent chat = nextStarted();
        assertEquals(ServiceChatActivity.class.getName(), chat.getComponent().getClassName());

        ServiceChatActivity screen = Robolectric.buildActivity(ServiceChatActivity.class, chat).setup().get();
        TextView welcome = waitFor(screen, "Hello, this is the IT Helpdesk");
        assertNotNull(welcome);
        // the text push is read in its bubble, set in from the edge, and its row shows no other control
        View row = welcome;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 720, row.getMeasuredHeight());
        View bubble = row.findViewById(R.id.bubble_layout);
        assertTrue(isAncestor(bubble, welcome));
        int[] at = new int[2];
        welcome.getLocationInWindow(at);
        assertTrue(at[0] > 0 && welcome.getWidth() > 0 && welcome.getHeight() > 0);
        assertEquals(View.GONE, row.findViewById(R.id.mika_btn_ok).getVisibility());
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) return true;
        }
        return false;
    }
}
