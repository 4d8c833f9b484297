package com.drarezo.dev;

import static com.milelix.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarezo.dev.uikit.activity.ContactsDemoActivity;
import com.drarezo.dev.uikit.activity.IMDemoActivity;
import com.drarezo.dev.uikit.activity.MucDemoActivity;
import com.drarezo.dev.uikit.activity.ScanActivity;
import com.branoro.utils.QRCodeUtil;
import com.huawei.hms.hmsscankit.RemoteView;
import com.drarezo.im.api.MIMClient;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.LocalBackend;

/**
 * The developer screens: the tool grid opens its tools; the data-erase tester reports an order; the user-center demo shows
 * the user; the IM demo switches the IM log; the contacts demo lists the user's contact groups and deletes one; the demos'
 * scanner hands back the code it sees.
 */
@RunWith(RobolectricTestRunner.class)
public class DevScreensTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theToolGridOpensTheDataEraseTester() throws Exception {
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        View root = dev.getWindow().getDecorView();
        await(() -> find(root, "Data erase") != null);
        find(root, "Data erase").performClick();
        Intent next = shadowOf(dev).getNextStartedActivity();
        assertEquals(TestDataEraseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theDataEraseTesterFetchesTheWaitingOrderAndReportsItFailed() throws Exception {
        backend.store().list("dataErase").add(JsonParser.parseString("{id:'erase-1',deviceId:'HP 8214'}"));
        TestDataEraseActivity tester = Robolectric.buildActivity(TestDataEraseActivity.class).setup().get();
        tester.findViewById(R.id.queryBtn).performClick();
        await(() -> "erase-1".equals(tester.getTasksId()));

        tester.findViewById(R.id.failBtn).performClick();
        JsonObject order = backend.store().find("dataErase", "id", "erase-1");
        await(() -> "error".equals(order.has("state") ? order.get("state").getAsString() : null));
        assertEquals("测试失败", order.get("reason").getAsString());
    }

    @Test
    public void theUserCenterDemoShowsTheUsersDetails() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Activity demo = Robolectric.buildActivity(MucDemoActivity.class).setup().get();
        TextView button = find(demo.getWindow().getDecorView(), "getUserInfo");
        assertNotNull(button);
        button.performClick();
        TextView text = demo.findViewById(R.id.text);
        await(() -> text.getText().toString().contains("Zhang San"));
    }

    @Test
    public void theImDemoSwitchesTheImLog() {
        boolean before = MIMClient.isDebug();
        Activity demo = Robolectric.buildActivity(IMDemoActivity.class).setup().get();
        TextView button = demo.findViewById(R.id.log_enable_btn);
        button.performClick();
        assertEquals(!before, MIMClient.isDebug());
        assertEquals("IM Log is enable: " + !before, button.getText().toString());
    }

    @Test
    public void theContactsDemoListsTheGroupsAndDeletesOne() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        JsonObject user = backend.store().user("zhangsan");
        JsonArray groups = new JsonArray();
        groups.add(JsonParser.parseString("{id:'g-friends',name:'Friends',type:2,seq:1,contactUserMaps:[]}"));
        groups.add(JsonParser.parseString("{id:'g-team',name:'Team',type:2,seq:2,contactUserMaps:[]}"));
        synchronized (backend.store()) {
            user.add("contactGroups", groups);
        }
        Activity demo = Robolectric.buildActivity(ContactsDemoActivity.class).setup().get();
        View root = demo.getWindow().getDecorView();
        await(() -> find(root, "Friends") != null && find(root, "Team") != null);

        ((View) find(root, "Team").getParent()).findViewById(R.id.btn_delete).performClick();
        await(() -> find(root, "Team") == null);
        assertNotNull(find(root, "Friends"));
        assertEquals(1, groups.size());
    }

    @Test
    public void theDemoScannerHandsBackTheScannedText() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        RemoteView camera = ReflectionHelpers.getField(scan.getSupportFragmentManager().getFragments().get(0), "mRemoteView");
        camera.onFrame(QRCodeUtil.createQRBitmap("http://127.0.0.1:18080/demo.js", 300, 300, null));
        ShadowLooper.idleMainLooper();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("http://127.0.0.1:18080/demo.js", shadowOf(scan).getResultIntent().getStringExtra("result"));
    }
}
