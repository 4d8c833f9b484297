package com.drarezo.start.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.andrognito.patternlockview.PatternLockView;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.fragment.DeviceBindFragment;
import com.google.gson.JsonArray;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The app lock LockBean puts over a launch, and the device binding a login may ask for. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The next started activity of class [cls], skipping others. */
    private static Intent started(Class<?> cls) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private static final float[] PATTERN = {50, 50, 150, 50, 250, 50, 250, 150};

    @Test
    public void aPatternSetAfterLoginLocksTheNextLaunchUntilItIsDrawn() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Application app = RuntimeEnvironment.getApplication();
        // After a login with no pattern yet, DeviceBindFragment opens the lock tip.
        LockActivity tip = Robolectric.buildActivity(LockActivity.class, LockActivity.intent(app).mode(LockActivity.TIP).get()).setup().get();
        tip.findViewById(R.id.lock_tip_create).performClick();
        LockActivity set = Robolectric.buildActivity(LockActivity.class, started(LockActivity.class)).setup().get();
        PatternLockView setView = set.findViewById(R.id.patter_lock_view);
        StartScreensTest.draw(setView, PATTERN);
        StartScreensTest.draw(setView, PATTERN);

        // The next start goes from the guide to the main screen, which LockBean covers with the unlock screen.
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class,
                GuidePageActivity.intent(app).from("splash").get()).setup().get();
        guide.findViewById(R.id.guide_skip).performClick();
        Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, started(LockActivity.class)).setup().get();
        PatternLockView view = lock.findViewById(R.id.patter_lock_view);
        StartScreensTest.draw(view, 50, 50, 50, 150, 50, 250);
        assertEquals(lock.getString(R.string.p_start_pattern_login_failed, 4),
                ((TextView) lock.findViewById(R.id.pattern_login_tip)).getText().toString());
        assertFalse(lock.isFinishing());
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        StartScreensTest.draw(view, PATTERN);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void aUserWhoseDeviceMustBeBoundBindsItOnAgreeing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_username_et)).setText("wangwu");
        ((TextView) login.findViewById(R.id.login_password_et)).setText("Pass9012");
        login.findViewById(R.id.login).performClick();
        Fragment bind = login.getSupportFragmentManager().findFragmentByTag(DeviceBindFragment.TAG);
        LoginActivityTest.waitForNext(bind);
        DeviceBindFragment.BindDialogFragment dialog = (DeviceBindFragment.BindDialogFragment) bind.getChildFragmentManager().getFragments().get(0);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = LoginActivityTest.waitForNext(null);
        assertTrue(java.util.Arrays.asList(MainActivity.class.getName(), LockActivity.class.getName())
                .contains(next.getComponent().getClassName()));
        JsonArray devices = backend.store().user("wangwu").getAsJsonArray("devices");
        assertEquals(1, devices.size());
        // The bound device logs in without being asked again.
        assertFalse(MucSdk.getInstance().pwdLogin("wangwu", "Pass9012").blockingFirst().getData().isDoDeviceBind());
    }

    @Test
    public void aBindDialogRebuiltAfterARotationClosesItself() throws Exception {
        backend.store().user("wangwu").remove("devices");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((TextView) login.findViewById(R.id.login_username_et)).setText("wangwu");
        ((TextView) login.findViewById(R.id.login_password_et)).setText("Pass9012");
        login.findViewById(R.id.login).performClick();
        LoginActivityTest.waitForNext(login.getSupportFragmentManager().findFragmentByTag(DeviceBindFragment.TAG));
        // the rebuilt dialog has no listener left to bind or route, so it must not stay
        controller.recreate();
        ShadowLooper.idleMainLooper();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceBindFragment) assertTrue(f.getChildFragmentManager().getFragments().isEmpty());
        }
    }

    @Test
    public void anEnrolledFingerprintUnlocksTheFingerprintLock() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // With no pattern set, the auth mode falls to the fingerprint-only screen, which opens the sensor dialog.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, LockActivity.intent(app).mode(LockActivity.AUTH).get()).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(lock.isFinishing());
        sensor.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void switchingAccountFromTheLockLogsOutToTheLogin() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        com.branoro.bean.SettingBean.getInstance().setLockPatternEnable(true);
        Application app = RuntimeEnvironment.getApplication();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, LockActivity.intent(app).mode(LockActivity.AUTH).get()).setup().get();
        lock.findViewById(R.id.pattern_login_change).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(lock.getString(R.string.p_start_change_account_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(lock.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent logout = null;
        for (long end = Wait.deadline(); (logout = started(LogoutActivity.class)) == null && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        org.junit.Assert.assertNotNull(logout);
    }
}
