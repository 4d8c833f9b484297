package com.drarezo.start.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.server.LocalBackend;

/** Outside entries (scheme and app links, system share) go through McLaunchActivity, which logs in first when needed. */
@RunWith(RobolectricTestRunner.class)
public class McLaunchActivityTest {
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
    public void aSchemeLinkWithoutLoginOpensTheLoginFirst() {
        MucSdk.clearLoginInfo();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url_scheme) + "://cmap/openModule"));
        Robolectric.buildActivity(McLaunchActivity.class, link).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sharingMoreThanNineImagesIsRefused() {
        ArrayList<Parcelable> images = new ArrayList<>();
        for (int i = 0; i < 10; i++) images.add(Uri.parse("content://media/images/" + i));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        McLaunchActivity launch = Robolectric.buildActivity(McLaunchActivity.class, share).setup().get();
        assertTrue(ShadowToast.showedToast(launch.getString(R.string.p_start_image_share_limit_msg)));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void theSearchShortcutPublishedByTheMainScreenOpensSearch() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Robolectric.buildActivity(com.drarezo.main.activity.MainActivity.class).setup();
        android.content.pm.ShortcutInfo search = RuntimeEnvironment.getApplication().getSystemService(android.content.pm.ShortcutManager.class)
                .getDynamicShortcuts().stream().filter(s -> s.getId().endsWith("search")).findFirst().get();
        McLaunchActivity launch = Robolectric.buildActivity(McLaunchActivity.class, search.getIntent()).setup().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.drarezo.search.V5SearchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    /** A text shared through the chooser and an app link reach McLaunchActivity from outside: the text goes to the
     * contact chooser, the link to its web page. */
    @Test
    public void aSharedTextAndAnAppLinkFromOutsideOpenTheirScreens() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Robolectric.buildActivity(com.drarezo.main.activity.MainActivity.class).setup();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "see you at three");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + app.getString(R.string.app_link_host) + "/platformapi/openAppModules?appKey=mod.notice"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.url_scheme) + "://platformapi/openAppModules"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        for (Intent outside : new Intent[]{share, link, scheme}) {
            assertEquals(outside.toString(), McLaunchActivity.class.getName(),
                    app.getPackageManager().queryIntentActivities(outside, 0).get(0).activityInfo.name);
        }

        Robolectric.buildActivity(McLaunchActivity.class, new Intent(share).setClass(app, McLaunchActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(com.drarezo.contacts.choose.ChooseActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("see you at three", chooser.getStringExtra(Intent.EXTRA_TEXT));

        Robolectric.buildActivity(McLaunchActivity.class, new Intent(link).setClass(app, McLaunchActivity.class)).setup();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(com.drarezo.web.McCordovaActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(web, 0).get(0).activityInfo.name);
        assertEquals(link.getDataString(), web.getStringExtra(com.branoro.commonui.util.WebHelper.URL_EXTRA));
    }
}
