package com.milelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.service.H5Service;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.gardevik.browserlib.views.WebActivity;
import com.mironix.commonutils.SharedPreferencesUtil;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.soltezo.voiceassistant.R;
import com.soltezo.voiceassistant.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Video monitor login, the mini-program container and its JSAPI plugin, and the voice settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JsBridge.JavaArguments.class, JsBridge.NoJni.class})
public class MiniProgramAndScreensTest {
    @Test
    public void videoMonitorLoginOpensTheWebPageForTheUser() throws Exception {
        JsBridge js = new JsBridge();
        js.call("YXVideoMonitor", "loginToVideo", JavaOnlyMap.of("appKey", "k1", "userId", "u7"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u7", intent.getStringExtra("userId"));
    }

    @Test
    public void miniProgramLaunchesAndItsChannelCallsReachJsAndReceivers() throws Exception {
        JsBridge js = new JsBridge();
        js.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        js.call("RNMpaas", "LaunchMini", "2021001", JavaOnlyMap.of("page", "pages/index"), false, (Callback) a -> { });
        List<Object[]> launches = MPNebula.getLaunches();
        assertEquals("2021001", launches.get(launches.size() - 1)[0]);
        assertEquals("pages/index", ((Bundle) launches.get(launches.size() - 1)[1]).getString("page"));

        Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("orders"));
        JSONObject[] reply = new JSONObject[1];
        H5BridgeContext page = new H5BridgeContext() {
            @Override
            public boolean sendBridgeResult(JSONObject result) {
                reply[0] = result;
                return true;
            }

            @Override
            public boolean sendError(int code, String message) {
                return false;
            }
        };
        JSONObject param = new JSONObject();
        param.put("api", "channel");
        param.put("channelId", "orders");
        H5Service h5 = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
        assertEquals(true, h5.sendEvent(new H5Event("tinyToNative", param, null), page));
        ShadowLooper.idleMainLooper();
        assertEquals(true, reply[0].getBoolean("result"));
        assertEquals("orders", ((ReadableMap) js.event("tinyToRnChannel")).getString("channelId"));
        assertEquals("orders", received[0].getAction());
    }

    @Test
    public void voiceSettingsSaveTheSwitch() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox voice = screen.findViewById(R.id.cb_voice);
        boolean on = !voice.isChecked();
        voice.performClick();
        assertEquals(on, SharedPreferencesUtil.getBoolean(screen, "SWITCH_VOICE", !on));
    }

    @Test
    public void voiceSettingsStoredOffOpenWithTheChoicesDisabled() {
        SharedPreferencesUtil.putBoolean(RuntimeEnvironment.getApplication(), "SWITCH_VOICE", false);
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(false, screen.findViewById(R.id.times1_5).isEnabled());
        assertEquals(false, screen.findViewById(R.id.maleVoice).isEnabled());
    }
}
