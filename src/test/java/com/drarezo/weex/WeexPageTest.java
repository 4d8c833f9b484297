package com.drarezo.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.branoro.common.sdk.util.URL;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.model.ModuleInfo;
import com.drarezo.ModuleProxyActivity;
import com.drarezo.app.card.CardPagerView;
import com.drarezo.app.fragment.WeexFragmentCustom;
import com.drarezo.dev.uikit.activity.weex.WeexDemoActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;
import com.milelix.Wait;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import stubs.server.LocalBackend;

/** A Weex page is shown from a module's local bundle, from the server, and from the demo screen. */
@RunWith(RobolectricTestRunner.class)
public class WeexPageTest {
    /** A module's folder on the device's storage. */
    private static File www(String identifier) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "www/" + identifier);
    }

    private static File bundle(File dir) throws Exception {
        File f = new File(dir, "index.js");
        dir.mkdirs();
        Files.write(f.toPath(), "new Vue({el: '#root'})".getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static RenderContainer rendered(Activity activity) throws Exception {
        for (long end = Wait.deadline(); Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            RenderContainer page = find(activity.getWindow().getDecorView());
            if (page != null) return page;
            Thread.sleep(50);
        }
        return null;
    }

    private static RenderContainer find(View view) {
        if (view instanceof RenderContainer) return (RenderContainer) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RenderContainer found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aModulesLocalBundleIsShownByTheProxyPage() throws Exception {
        File index = bundle(www("mod.weex"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleProxyActivity.class)
                .setData(Uri.parse("wxfile://" + index.getPath()));
        ModuleProxyActivity activity = Robolectric.buildActivity(ModuleProxyActivity.class, intent).setup().get();

        assertNotNull(rendered(activity));
        assertEquals("file://" + index.getPath(), activity.getIntent().getStringExtra("url"));
    }

    @Test
    public void openWeexPageShowsABundleServedByTheBackend() throws Exception {
        LocalBackend backend = Backend.start();
        try {
            String id = backend.store().putFile("index.js", "new Vue({el: '#root'})".getBytes(StandardCharsets.UTF_8));
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            JSONObject page = new JSONObject();
            page.put("weexUrl", backend.rest().fileUrl(id));
            page.put("title", "Notices");
            WXSDKEngine.callModuleMethod(new WXSDKInstance(host), "wxCommon", "openWeexPage", page, new SimpleJSCallback("1", "1"));

            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(WXPageActivity.class.getName(), next.getComponent().getClassName());
            assertNotNull(rendered(Robolectric.buildActivity(WXPageActivity.class, next).setup().get()));

            next.setData(Uri.parse(backend.rest().fileUrl("none")));
            assertNull(rendered(Robolectric.buildActivity(WXPageActivity.class, next).setup().get()));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theDemoScreenRendersItsBundleAndOpensAScannedOne() throws Exception {
        String url = "file://" + bundle(www("mod.demo")).getPath();
        WeexDemoActivity demo = Robolectric.buildActivity(WeexDemoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeexDemoActivity.class).setData(Uri.parse(url))).setup().get();
        assertNotNull(rendered(demo));
        assertEquals(View.GONE, demo.findViewById(R.id.index_progressBar).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(demo).clickMenuItem(R.id.action_scan);
        shadowOf(demo).receiveResult(shadowOf(demo).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", url));
        Intent page = shadowOf(demo).getNextStartedActivity();
        assertNotNull(rendered(Robolectric.buildActivity(com.drarezo.dev.uikit.activity.weex.WXPageActivity.class, page).setup().get()));
    }

    @Test
    public void anInstalledModuleIsShownByTheWorkplaceTabAndCard() throws Exception {
        LocalBackend backend = Backend.start();
        try {
            MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
            showInstalledModule();
        } finally {
            backend.stop();
        }
    }

    private void showInstalledModule() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModuleInfo module = new ModuleInfo();
        module.setIdentifier("mod.weex");
        module.setName("Weex");
        ModuleDao.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdate(module);
        File dir = new File(URL.getModulePath("mod.weex"));
        bundle(dir);
        Files.write(new File(dir, "index.html").toPath(), new byte[0]);

        WeexFragmentCustom tab = new WeexFragmentCustom().newInstance("mod.weex");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertNotNull(rendered(activity));

        // the module's card, a page of the workplace's card pager
        bundle(new File(www("mod.weex"), "card"));
        CardPagerView pager = new CardPagerView(tab, new ArrayList<>(Collections.singletonList(module)));
        View cards = pager.onCreateView(new CardPagerView.CardPagerAdapter(tab));
        pager.onViewCreated();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.setContentView(cards);
        for (long end = Wait.deadline(); find(cards) == null && Wait.before(end); ) {
            cards.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            cards.layout(0, 0, 720, 1280);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull(find(cards));
    }
}
