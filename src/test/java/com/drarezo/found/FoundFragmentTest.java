package com.drarezo.found;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** The found tab of the home screen lists the found menu the app store serves, by group and order, and opens an entry's link. */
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

    @Test
    public void theFoundTabListsTheMenuAndOpensAnEntry() throws Exception {
        for (String menu : new String[]{"{findMenuName:'新闻',findMenuNameEn:'News',findMenuGroup:'B',seq:1,hrefContent:'http://127.0.0.1/news'}",
                "{findMenuName:'邮件',findMenuNameEn:'Mail',findMenuGroup:'A',seq:2,hrefContent:'http://127.0.0.1/mail'}",
                "{findMenuName:'日程',findMenuNameEn:'Calendar',findMenuGroup:'A',seq:1,hrefContent:'http://127.0.0.1/calendar'}"}) {
            backend.store().list("findMenus").add(JsonParser.parseString(menu));
        }
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabHelper.setCurrentTabByMenuId(activity, R.id.tab_found);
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
}
