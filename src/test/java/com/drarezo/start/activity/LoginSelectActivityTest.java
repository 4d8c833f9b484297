package com.drarezo.start.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxApplication;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The returning user's screen: password login for the last user, another account, face login. */
@RunWith(RobolectricTestRunner.class)
public class LoginSelectActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private LoginSelectActivity start() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        return Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
    }

    private static Intent next() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void passwordLoginKeepsTheLastUserAndOtherAccountClearsIt() {
        LoginSelectActivity activity = start();
        activity.findViewById(R.id.tv_pwdLogin).performClick();
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(((MxApplication) RuntimeEnvironment.getApplication()).getLastUid(), login.getStringExtra("user"));

        activity.findViewById(R.id.tv_other_login).performClick();
        assertEquals(" ", next().getStringExtra("user"));
    }

    @Test
    public void faceLoginStartsTheLiveDetectScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginSelectActivity activity = start();
        activity.findViewById(R.id.tv_faceLogin).performClick();
        Intent detect = next();
        assertEquals("com.livedetect.LiveDetectActivity", detect.getComponent().getClassName());
        assertNotNull(activity.getPackageManager().resolveActivity(detect, 0));
    }
}
