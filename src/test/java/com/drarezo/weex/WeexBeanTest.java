package com.drarezo.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarezo.weex.module.CommonModule;
import com.milelix.Wait;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The application starts the Weex engine with its modules; a page's common.openUrl opens the web screen. */
@RunWith(RobolectricTestRunner.class)
public class WeexBeanTest {
    @Test
    public void startRegistersTheModulesAndOpenUrlOpensAWebPage() throws Exception {
        assertSame(CommonModule.class, WXSDKEngine.getModule("common"));
        for (String name : WeexBean.INSTANCE.getMODULES().keySet()) assertNotNull(name, WXSDKEngine.getModule(name));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override public void invoke(Object data) { answers.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { answers.add(data); }
        };
        JSONArray params = new JSONArray();
        params.add("http://127.0.0.1/page.html");
        params.add(new JSONObject());
        WXSDKEngine.callModuleMethod(new WXSDKInstance(activity), "common", "openUrl", params, callback);

        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("http://127.0.0.1/page.html", next.getStringExtra("url"));
        assertEquals("com.drarezo.web.McCordovaActivity",
                activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals(1, answers.size());
    }

    @Test
    public void getUserWithNoLoggedInUserAnswers() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override public void invoke(Object data) { answers.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { answers.add(data); }
        };
        WXSDKEngine.callModuleMethod(new WXSDKInstance(activity), "user", "getUser", callback);

        Wait.until(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
    }
}
