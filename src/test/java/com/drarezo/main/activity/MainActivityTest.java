package com.drarezo.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branoro.bean.ErrorTipBean;
import com.branoro.bean.SplashAdBean;
import com.drarezo.app.fragment.WorkplaceFragmentCustom;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.main.HomeFragment;
import com.drarezo.main.MainHelper;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxApplication;
import com.drarezo.start.activity.SplashActivity;
import com.google.gson.JsonParser;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

import stubs.server.LocalBackend;

/** A tabPosition handed to the running main screen switches its home tabs; the main screen stores the start-page advert. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
    public void aTabPositionSwitchesTheTab() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());

        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_TAB_POSITION, 2));
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Workplace", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main);
        assertTrue(home.getCurrentFragment() instanceof WorkplaceFragmentCustom);
    }

    @Test
    public void theStartPageAdvertIsStoredAndTheNextSplashShowsIt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = backend.rest().fileUrl(backend.store().putFile("ad.png", png.toByteArray()));
        backend.store().list("adverts").add(JsonParser.parseString("{page:'startpage',title:'Sale',startTime:'0',endTime:'"
                + (System.currentTimeMillis() + 86400000L) + "',stayDuration:3,jump:true,medias:[{url:'" + url + "',link:'{\\\"mc_widget_identifier\\\":\\\"mod.notice\\\"}'}]}"));
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Robolectric.buildActivity(MainActivity.class).setup();
        for (long end = Wait.deadline(); SplashAdBean.url() == null && Wait.before(end); ) Thread.sleep(50);
        assertEquals(url, SplashAdBean.url());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View skip = splash.findViewById(R.id.skip_layout);
        for (long end = Wait.deadline(); skip.getVisibility() != View.VISIBLE && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, skip.getVisibility());
        // a tap on the advert opens its module for the ad's request
        splash.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.splash_layout).performClick();
        assertEquals(2021, shadowOf(splash).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aMessageReceivedInTheBackgroundPostsANotification() throws Exception {
        com.drarezo.session.session.V5SessionFragmentTest.login(backend);
        android.app.ActivityManager.RunningAppProcessInfo background = new android.app.ActivityManager.RunningAppProcessInfo();
        background.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class))
                .setProcesses(java.util.Collections.singletonList(background));
        com.google.gson.JsonObject m = new com.google.gson.JsonObject();
        m.addProperty("mid", "bg-1");
        m.addProperty("sId", "lisi" + backend.store().sidDelimiter + "zhangsan");
        m.addProperty("toId", "zhangsan");
        m.addProperty("fId", "lisi");
        m.addProperty("fName", "Li Si");
        m.addProperty("type", 1);
        m.addProperty("subType", 1);
        m.addProperty("body", "are you there");
        m.addProperty("timestamp", System.currentTimeMillis());
        backend.store().addMessage(m);
        backend.store().deliver("zhangsan", m);
        com.drarezo.im.api.MIMClient.disconnect();
        com.drarezo.im.api.MIMClient.connect(new com.drarezo.im.biz.ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        org.robolectric.shadows.ShadowNotificationManager notifications = org.robolectric.Shadows.shadowOf(
                com.drarezo.notification.V5NotificationHelper.getInstance(RuntimeEnvironment.getApplication()).getSystemService(android.app.NotificationManager.class));
        java.util.function.Supplier<java.util.List<String>> titles = () -> notifications.getAllNotifications().stream()
                .map(n -> n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT))
                .collect(java.util.stream.Collectors.toList());
        for (long end = Wait.deadline(); !titles.get().contains("Li Si: are you there") && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(titles.get().toString(), titles.get().contains("Li Si: are you there"));
    }

    /** Kicked out while the main screen is current: the kick dialog, rebuilt by a rotation, still shows the reason. */
    @Test
    public void theKickDialogOnTheMainScreenOutlivesARotation() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The IM connection marks the kick as ImAuth.kickedResponse does for "same account login".
        StatusCode.builder(StatusCode.KICKED).code(com.drarezo.im.api.type.ImResponseCode.IM_1011.getCode()).msg("same account login");
        MainHelper.onImResult((MxApplication) RuntimeEnvironment.getApplication(), StatusCode.KICKED);
        for (long end = Wait.deadline(); kickedDialog(controller.get()) == null && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        controller.recreate();
        TextView message = kickedDialog(controller.get()).getDialog().findViewById(android.R.id.message);
        assertEquals(ErrorTipBean.getErrMsg(controller.get(), StatusCode.KICKED), message.getText().toString());
    }

    private static MainHelper.KickedDialog kickedDialog(MainActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainHelper.KickedDialog) return (MainHelper.KickedDialog) f;
        }
        return null;
    }
}
