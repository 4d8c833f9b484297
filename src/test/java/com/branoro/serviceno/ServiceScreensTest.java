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

import com.drarezo.im.api.MIMClientTest;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelix.Backend;
import com.milelix.Wait;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.Socket;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import stubs.server.LocalBackend;

/**
 * The service-number screens: the subscriptions and their headers, a service's push history (also opened without
 * a service), a search hit opening its details,
 * subscribing from the list of all services, and from a service's details, which opens its chat with the welcome;
 * pushes the service platform sends over IM show in the service's open chat.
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

    /** A header drawn for a collapsed section shows the arrow turned, as a click on the header turns it. */
    @Test
    public void aCollapsedSectionsHeaderShowsItsArrowTurned() throws Exception {
        ServiceGroupActivity group = open(ServiceGroupActivity.class, null);
        assertNotNull(waitFor(group, "Company News"));
        ExpandableStickyListHeadersListView list = group.findViewById(R.id.list_view);
        StickyListHeadersAdapter adapter = list.getAdapter();
        list.collapse(adapter.getHeaderId(0));
        View header = adapter.getHeaderView(0, null, list);
        assertEquals(-90f, header.findViewById(R.id.arrow).getRotation(), 0f);
    }

    @Test
    public void theHistoryOpensWithoutAService() throws Exception {
        assertNotNull(open(ServiceHistoryActivity.class, null));
    }

    @Test
    public void theHistoryShowsTheServicesPushes() throws Exception {
        ServiceHistoryActivity history = open(ServiceHistoryActivity.class, "S100");
        assertNotNull(waitFor(history, "The canteen opens at 11:30"));
        assertNotNull(waitFor(history, "Friday 15:00, Hall A")); // the image-text push shows its article
    }

    @Test
    public void loadingMoreAfterAPageWithoutDataDoesNotCrash() throws Exception {
        ServiceHistoryActivity history = open(ServiceHistoryActivity.class, "S100");
        assertNotNull(waitFor(history, "The canteen opens at 11:30"));
        history.onServiceHistory(new com.drarezo.http.result.Result<>()); // a page answer without data
        history.refreshLayout.autoLoadMore();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(waitFor(history, "The canteen opens at 11:30"));
    }

    @Test
    public void aRefreshThatFailsOnTheNetworkStopsSpinning() throws Exception {
        ServiceHistoryActivity history = open(ServiceHistoryActivity.class, "S100");
        assertNotNull(waitFor(history, "The canteen opens at 11:30"));
        backend.stop();
        history.refreshLayout.autoRefresh();
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return history.refreshLayout.getState() == RefreshState.None;
        });
        assertEquals(RefreshState.None, history.refreshLayout.getState());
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
    public void aSearchWithoutMatchesClearsTheListAndSaysSo() throws Exception {
        ServiceSearchActivity search = open(ServiceSearchActivity.class, null);
        ((TextView) search.findViewById(R.id.search)).setText("helpdesk");
        assertNotNull(waitFor(search, "IT Helpdesk"));
        ((TextView) search.findViewById(R.id.search)).setText("no such service");
        View empty = search.findViewById(R.id.empty_layout);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, ((ListView) search.findViewById(R.id.listView)).getAdapter().getCount());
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

    /** A text push and an image-text push that arrive over IM while the service's chat is open show in it. */
    @Test
    public void pushesShowInTheOpenChatAsTheyArrive() throws Exception {
        V5SessionFragmentTest.connect(backend);
        ServiceChatActivity chat = Robolectric.buildActivity(ServiceChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceChatActivity.class).putExtra("sid", "S100")).setup().get();
        // the service platform's IM client; the backend's IM server takes logins of known users only
        try (Socket platform = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("lisi", "local-app-key", "1", "pc-lisi").token;
            MIMClientTest.request(platform, 1, "auth", "login", "{login:{account:'lisi',accessToken:'" + token + "',os:'pc',deviceId:'pc-lisi'}}");
            push(platform, 2, "{msgType:'text',pushId:'SP10',sid:'S100',title:'Company News',"
                    + "data:{pushTime:'2026-01-05 09:00:00',content:'Lunch is served in Hall B today.'}}");
            assertNotNull(waitFor(chat, "Lunch is served in Hall B today."));
            push(platform, 3, "{msgType:'imgtext',pushId:'SP11',sid:'S100',title:'Company News',data:{pushTime:'2026-01-05 10:00:00',"
                    + "content:'Hackathon',msgList:[{msgId:'M9',pushId:'SP11',sid:'S100',title:'Hackathon',summary:'Saturday 10:00, Lab 2',seq:1,msgType:1,openType:0}]}}");
            assertNotNull(waitFor(chat, "Saturday 10:00, Lab 2"));
        }
    }

    /** The platform's IM client sends [body] to zhangsan as a service-number push (type 7, subType 1). */
    private static void push(Socket platform, int sq, String body) throws Exception {
        JsonObject msg = new JsonObject();
        msg.addProperty("sId", "S100");
        msg.addProperty("toId", "zhangsan");
        msg.addProperty("type", 7);
        msg.addProperty("subType", 1);
        msg.addProperty("body", JsonParser.parseString(body).toString());
        msg.addProperty("cMid", "c-" + sq);
        JsonObject data = new JsonObject();
        data.add("msg", msg);
        MIMClientTest.request(platform, sq, "talk", "sendMsg", data.toString());
    }
}
