package com.branoro.serviceno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.dao.ServiceDao;
import com.branoro.serviceno.event.ServiceOpenContentEvent;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMessageInfo;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** Service numbers: search by name, subscribe to a hit from the search screen, read a service's push history, open a schedule message. */
@RunWith(RobolectricTestRunner.class)
public class ServiceNoTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (long end = Wait.deadline(); !done.call() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aSearchHitCanBeSubscribedAndItsHistoryRead() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        // the search pages ask the service by name (offset 0, as the mission-card search does)
        ServiceInfo hit = ServiceBean.getInstance().getServiceForName("Helpdesk", 0, 20).blockingFirst().getData().getList().get(0);
        assertEquals("S200", hit.getSid());

        ServiceSearchActivity screen = Robolectric.buildActivity(ServiceSearchActivity.class).setup().get();
        boolean[] done = {false};
        ServiceBean.getInstance().addSubscribe(screen, hit, () -> done[0] = true);
        waitFor(() -> done[0]);
        assertNotNull(new ServiceDao(RuntimeEnvironment.getApplication()).getDao().queryForId("S200"));
        boolean subscribed = false;
        for (ServiceInfo s : ServiceBean.getInstance().getSnRestClient().getSubService().blockingFirst().getData()) {
            subscribed |= "S200".equals(s.getSid());
        }
        assertTrue(subscribed);

        assertEquals(2, ServiceBean.getInstance().getSnRestClient().getHistory("S100", 1, 20, null).blockingFirst().getData().getList().size());
    }

    @Test
    public void aPushAlreadyStoredDoesNotStopTheOnesAfterIt() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        ServiceInfo service = new ServiceInfo();
        service.setSid("S100");
        ServiceBean.getInstance().savePush(push("P1"), service);
        ServiceBean.getInstance().savePush(java.util.Arrays.asList(push("P1"), push("P2")), service);
        assertNotNull(new com.branoro.serviceno.dao.ServicePushDao(RuntimeEnvironment.getApplication()).queryServiceMsgForPushId("P2"));
    }

    @Test
    public void aServiceNotStoredIsAskedOfTheServer() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        new ServiceDao(RuntimeEnvironment.getApplication()).getDao().deleteById("S200");
        assertEquals("S200", ServiceBean.getInstance().getServiceInfo("S200").getSid());
    }

    @Test
    public void aFailedUnsubscribeIsShownOverAPlainScreen() throws Exception {
        ServiceSearchActivity screen = Robolectric.buildActivity(ServiceSearchActivity.class).setup().get();
        Robolectric.buildActivity(android.app.Activity.class).setup();
        MucSdk.getInstance().logout(); // the call is refused, and no login can renew it
        ServiceInfo service = new ServiceInfo();
        service.setSid("S100");
        ServiceBean.getInstance().delSubscribe(screen, service);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static com.branoro.serviceno.info.ServicePushInfo push(String id) {
        com.branoro.serviceno.info.ServicePushInfo push = new com.branoro.serviceno.info.ServicePushInfo();
        push.setPushId(id);
        push.setPushType("text");
        push.setContent("text " + id);
        return push;
    }

    /** A schedule message opens the native schedule screen its extras name. */
    @Test
    public void aScheduleMessageOpensTheSchedule() {
        ServiceMessageInfo msg = new ServiceMessageInfo();
        msg.setOpenType(2);
        msg.setMc_widget_identifier(ServiceBean.MODULE_NATIVE_SCHEDULE);
        msg.setExtras("{calendarType:2,userId:'zhangsan'}");
        ServiceBean.getInstance().onEvent(new ServiceOpenContentEvent(msg, null, RuntimeEnvironment.getApplication()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.branoro.schedule.activity.ScheduleActivity", next.getComponent().getClassName());
        assertEquals("zhangsan", next.getStringExtra("uid"));
    }

    @Test
    public void recordsOfOneServiceHashAlike() {
        ServiceInfo a = new ServiceInfo(), b = new ServiceInfo();
        a.setSid("S100");
        b.setSid("S100");
        a.setTitle("Company News");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
    }
}
