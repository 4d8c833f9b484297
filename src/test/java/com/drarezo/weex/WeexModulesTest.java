package com.drarezo.weex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branoro.map.sdk.bean.ModuleBean;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.viewer.PdfPagerActivity;
import com.milelix.Backend;
import com.milelix.Wait;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/** The modules a page requires answer it as the page's JS would see it. */
@RunWith(RobolectricTestRunner.class)
public class WeexModulesTest {
    private static LocalBackend backend;
    private FragmentActivity host;
    private WXSDKInstance page;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void openPage() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new WXSDKInstance(host);
    }

    /** Calls module.method(args..., callback) and gives back the callback's answer as the page gets it. */
    private Object call(String module, String method, Object... args) throws Exception {
        SimpleJSCallback callback = new SimpleJSCallback(page.getInstanceId(), method);
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = callback;
        WXSDKEngine.callModuleMethod(page, module, method, all);
        for (long end = Wait.deadline(); callback.getAnswers().isEmpty() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return callback.getAnswers().isEmpty() ? null : JSON.toJSON(callback.getAnswers().get(0));
    }

    @Test
    public void userDevAndRouterAnswerFromTheSignedInUserAndStoredModules() throws Exception {
        // a second fetch marks the stored link module installed, which WebHelperAop asks of router.jump
        for (int i = 0; i < 2; i++) {
            CountDownLatch stored = new CountDownLatch(1);
            ModuleBean.getInstance(host).getWidgets(stored::countDown, false);
            stored.await(30, TimeUnit.SECONDS);
        }

        assertEquals("zhangsan", JSON.parseObject(((JSONObject) call("user", "getUser")).getString("data")).getString("uid"));
        assertEquals("mod.calendar", call("dev", "oneModule")); // the lowest seq: favourites count down from the first
        assertEquals(0, ((JSONObject) call("router", "jump", "h5", JSON.parseObject("{\"identifier\":\"mod.notice\"}"))).getIntValue("code"));
        assertEquals("mod.notice", shadowOf(host).getNextStartedActivity().getStringExtra("identifier"));
    }

    @Test
    public void scanPdfAndOrgAnswerWhenTheirScreensReturn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SimpleJSCallback scanned = new SimpleJSCallback(page.getInstanceId(), "scan");
        WXSDKEngine.callModuleMethod(page, "barcode", "scan", scanned);
        ShadowLooper.idleMainLooper();
        Intent scan = shadowOf(host).getNextStartedActivity();
        assertEquals("com.branoro.brcode.activity.CaptureActivity", host.getPackageManager().resolveActivity(scan, 0).activityInfo.name);
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ticket-42").putExtra("SCAN_RESULT_TYPE", "QR_CODE"));
        assertEquals("ticket-42", ((JSONObject) JSON.toJSON(scanned.getAnswers().get(0))).getJSONObject("data").getString("text"));

        SimpleJSCallback shown = new SimpleJSCallback(page.getInstanceId(), "showPdf");
        WXSDKEngine.callModuleMethod(page, "pdf", "showPdf", JSON.parseArray("[{\"title\":\"Rules\",\"url\":\"http://127.0.0.1/rules.pdf\"}]"), shown);
        Intent pdf = shadowOf(host).getNextStartedActivity();
        assertEquals(PdfPagerActivity.class.getName(), host.getPackageManager().resolveActivity(pdf, 0).activityInfo.name);
        assertEquals("http://127.0.0.1/rules.pdf", pdf.getStringArrayExtra(PdfPagerActivity.URL_ARRAY)[0]);
        page.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(1, shown.getAnswers().size());

        SimpleJSCallback chosen = new SimpleJSCallback(page.getInstanceId(), "orgSelector");
        WXSDKEngine.callModuleMethod(page, "org", "orgSelector", JSON.parseArray("[{\"type\":\"user\"}]"), chosen);
        ShadowLooper.idleMainLooper();
        Intent choose = shadowOf(host).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), host.getPackageManager().resolveActivity(choose, 0).activityInfo.name);
        shadowOf(host).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_CHOOSE_RESULT", true).putExtra("EXTRA_CHOOSE_USER", "[{\"uid\":\"lisi\"}]"));
        assertEquals("lisi", ((JSONObject) JSON.toJSON(chosen.getAnswers().get(0))).getJSONObject("data").getJSONArray("users").getJSONObject(0).getString("uid"));
    }

    @Test
    public void deviceModulesAnswerFromThePlatform() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(Build.MANUFACTURER, JSON.parseObject(((JSONObject) call("common", "getDeviceInfo")).getString("data")).getString("deviceName"));
        assertEquals("en", JSON.parseObject(((JSONObject) call("mcCommon", "language", new JSONArray())).getString("data")).getString("language"));
        LocationManager gps = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        assertEquals(22.5, JSON.parseObject(((JSONObject) call("location", "location", new JSONArray())).getString("data")).getDoubleValue("latitude"), 0.001);
        assertEquals(0, ((JSONObject) call("userAnalysis", "datarangersOnEvent", JSON.parseArray("[\"open\",{\"page\":\"home\"}]"))).getIntValue("code"));
        assertEquals("0", JSON.parseObject((String) call("log", "isLogEnable")).getString("logEnable"));
        assertEquals(0, ((JSONObject) call("card", "setViewHeight", 120)).getIntValue("code"));
        assertEquals(0, ((JSONObject) call("mail", "unreadCount")).getJSONObject("data").getIntValue("count"));
    }

    @Test
    public void locationUpdatesAskForThePermissionThenAnswer() throws Exception {
        LocationManager gps = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SimpleJSCallback updates = new SimpleJSCallback(page.getInstanceId(), "startUpdatingLocation");
        WXSDKEngine.callModuleMethod(page, "location", "startUpdatingLocation", new JSONArray(), updates);
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        for (long end = Wait.deadline(); updates.getAnswers().isEmpty() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(31.2, JSON.parseObject(((JSONObject) JSON.toJSON(updates.getAnswers().get(0))).getString("data")).getDoubleValue("latitude"), 0.001);
    }

    @Test
    public void openedPagesAnswerTheirOpener() throws Exception {
        SimpleJSCallback opened = new SimpleJSCallback(page.getInstanceId(), "openUrl");
        WXSDKEngine.callModuleMethod(page, "mcCommon", "openUrl", "http://127.0.0.1/form.html", null, opened);
        assertEquals("http://127.0.0.1/form.html", shadowOf(host).getNextStartedActivityForResult().intent.getStringExtra("url"));
        page.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("data", "[{\"signed\":true}]"));
        assertEquals(true, ((JSONObject) JSON.toJSON(opened.getAnswers().get(1))).getJSONObject("data").getBoolean("signed"));

        SimpleJSCallback chosen = new SimpleJSCallback(page.getInstanceId(), "orgSingleSelect");
        WXSDKEngine.callModuleMethod(page, "wxCommon", "orgSingleSelect", chosen);
        Intent choose = shadowOf(host).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), host.getPackageManager().resolveActivity(choose, 0).activityInfo.name);
        page.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("EXTRA_CHOOSE_RESULT", true).putExtra("EXTRA_CHOOSE_USER", "[{\"uid\":\"lisi\"}]"));
        assertEquals("lisi", JSON.parseObject((String) chosen.getAnswers().get(0)).getJSONArray("array").getJSONObject(0).getString("uid"));
    }

    @Test
    public void getPictureAnswersWithThePickedImages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SimpleJSCallback picked = new SimpleJSCallback(page.getInstanceId(), "getPicture");
        WXSDKEngine.callModuleMethod(page, "common", "getPicture", JSON.parseArray("[3,1]"), picked);
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals("com.drarezo.matisse.internal.ui.MatisseActivity", picker.getComponent().getClassName());
        ArrayList<Uri> images = new ArrayList<>(Collections.singletonList(Uri.parse("content://media/external/images/media/7")));
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", images).putExtra("extra_result_original_enable", true));
        assertEquals("content://media/external/images/media/7", JSON.parseArray(((JSONObject) JSON.toJSON(picked.getAnswers().get(0))).getString("data")).getString(0));
    }
}
