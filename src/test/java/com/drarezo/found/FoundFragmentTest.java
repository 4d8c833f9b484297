package com.drarezo.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.commonui.util.WebHelper;
import com.drarezo.main.MainTabHelper;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.google.gson.JsonParser;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/**
 * The found tab of the home screen shows the found menu the app store serves: as a list by group and order whose rows open
 * their links, or, in the web style, as the page of the first entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static List<String> rows(MainActivity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.found_app_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_found)).getText().toString());
        }
        return names;
    }

    /** Stores the found menu in [style], logs [user] in and opens the found tab of the main screen. */
    private static MainActivity openFoundTab(String style, String user, String password) {
        synchronized (backend.store()) {
            backend.store().seed.addProperty("findStyle", style);
            backend.store().seed.add("findMenus", JsonParser.parseString("["
                    + "{findMenuName:'新闻',findMenuNameEn:'News',findMenuGroup:'B',seq:1,hrefContent:'http://127.0.0.1/news'},"
                    + "{findMenuName:'邮件',findMenuNameEn:'Mail',findMenuGroup:'A',seq:2,hrefContent:'http://127.0.0.1/mail'},"
                    + "{findMenuName:'日程',findMenuNameEn:'Calendar',findMenuGroup:'A',seq:1,hrefContent:'http://127.0.0.1/calendar'}]"));
        }
        MucSdk.getInstance().pwdLogin(user, password).blockingFirst();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabHelper.setCurrentTabByMenuId(activity, R.id.tab_found);
        return activity;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theFoundTabListsTheMenuAndOpensAnEntry() throws Exception {
        MainActivity activity = openFoundTab("1", "zhangsan", "Pass1234");
        for (int i = 0; i < 300 && rows(activity).size() < 3; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals("[Calendar, Mail, News]", rows(activity).toString());

        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the main screen opened itself
        }
        RecyclerView list = activity.findViewById(R.id.found_app_list);
        list.getChildAt(1).findViewById(R.id.found_layout).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/mail", page.getStringExtra(WebHelper.URL_EXTRA));
    }

    @Test
    public void theWebStyleShowsTheFirstEntrysPage() throws Exception {
        MainActivity activity = openFoundTab("2", "lisi", "Pass5678");
        View found = activity.findViewById(R.id.fl_fragment);
        for (int i = 0; i < 300 && (webView(found) == null || shadowOf(webView(found)).getLastLoadedUrl() == null); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertNotNull(webView(found));
        assertEquals("http://127.0.0.1/news", shadowOf(webView(found)).getLastLoadedUrl());
    }
}
