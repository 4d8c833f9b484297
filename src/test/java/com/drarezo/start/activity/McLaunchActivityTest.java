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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.server.LocalBackend;

/** Outside entries (scheme links, system share) go through McLaunchActivity, which logs in first when needed. */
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
}
