package com.branoro.web.plugin;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.branoro.commonui.util.WebHelper;
import com.drarezo.web.CordovaFragment;
import com.drarezo.web.McCordovaActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A page's cordova.exec("MideaCommonPlugin", "copy"/"paste") runs through the plugin config.xml registers. */
@RunWith(RobolectricTestRunner.class)
public class MideaCommonPluginTest {
    @Test
    public void copyThenPasteGoesThroughTheClipboard() throws Exception {
        Intent intent = WebHelper.intent(RuntimeEnvironment.getApplication())
                .url("file:///android_asset/www/index.html").title("Local").get();
        McCordovaActivity activity = Robolectric.buildActivity(McCordovaActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        CordovaFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CordovaFragment) fragment = (CordovaFragment) f;
        }
        CordovaPlugin plugin = fragment.getCordovaWebView().getPluginManager().getPlugin("MideaCommonPlugin");
        List<PluginResult> results = new ArrayList<>();
        CallbackContext callback = new CallbackContext("cb1", fragment.getCordovaWebView()) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        };
        plugin.execute("copy", new JSONArray().put("hello web"), callback);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello web", clipboard.getText().toString());
        plugin.execute("paste", new JSONArray(), callback);
        assertEquals(2, results.size());
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(1).getStatus());
        assertEquals("hello web", results.get(1).getStrMessage());
    }
}
