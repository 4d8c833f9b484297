package com.drarezo.start.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.branoro.bean.SettingBean;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.MMKVExtension;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** Guide pages, server settings, the lock pattern and logout, each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void guideFromSplashSkipsToTheLogin() {
        MucSdk.clearLoginInfo();
        Intent intent = GuidePageActivity.intent(RuntimeEnvironment.getApplication()).from("splash").get();
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, intent).setup().get();
        guide.findViewById(R.id.guide_skip).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void pocSettingStoresHostAndPorts() {
        PocSettingActivity poc = Robolectric.buildActivity(PocSettingActivity.class).setup().get();
        ((TextView) poc.findViewById(R.id.login_host_et)).setText("http://127.0.0.1:8080");
        ((TextView) poc.findViewById(R.id.login_msg_port)).setText("9001");
        ((TextView) poc.findViewById(R.id.login_file_port)).setText("9002");
        poc.findViewById(R.id.setting).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1:8080", MMKVExtension.defaultMMKV().getString("poc_host", ""));
        assertEquals("9001", MMKVExtension.defaultMMKV().getString("poc_im_msg_port", ""));
        assertEquals("9002", MMKVExtension.defaultMMKV().getString("poc_im_file_port", ""));
    }

    static void draw(View view, float... xy) {
        view.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPatternDrawnTwiceIsStoredAsTheLock() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Intent intent = LockActivity.intent(RuntimeEnvironment.getApplication()).mode(LockActivity.SETTING).get();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        PatternLockView view = lock.findViewById(R.id.patter_lock_view);
        draw(view, 50, 50, 150, 50, 250, 50, 250, 150);
        assertEquals(lock.getString(R.string.p_start_pattern_lock_set_again),
                ((TextView) lock.findViewById(R.id.patter_lock_view_msg)).getText().toString());
        draw(view, 50, 50, 150, 50, 250, 50, 250, 150);
        assertTrue(SettingBean.getInstance().isLockPatternSet());
        assertTrue(lock.isFinishing());

        // A wrong try on the unlock screen counts down from 5; the pattern set here still unlocks.
        LockActivity unlock = Robolectric.buildActivity(LockActivity.class,
                LockActivity.intent(RuntimeEnvironment.getApplication()).mode(LockActivity.AUTH).get()).setup().get();
        PatternLockView auth = unlock.findViewById(R.id.patter_lock_view);
        draw(auth, 50, 50, 50, 150, 50, 250);
        assertEquals(unlock.getString(R.string.p_start_pattern_login_failed, 4),
                ((TextView) unlock.findViewById(R.id.pattern_login_tip)).getText().toString());
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        draw(auth, 50, 50, 150, 50, 250, 50, 250, 150);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    @Test
    public void theSameLockRequestAgainKeepsTheFirstDrawing() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Intent intent = LockActivity.intent(RuntimeEnvironment.getApplication()).mode(LockActivity.SETTING).get();
        org.robolectric.android.controller.ActivityController<LockActivity> lock =
                Robolectric.buildActivity(LockActivity.class, intent).setup();
        draw(lock.get().findViewById(R.id.patter_lock_view), 50, 50, 150, 50, 250, 50, 250, 150);
        // A second start of the open screen (REORDER_TO_FRONT) comes in through onNewIntent.
        lock.newIntent(new Intent(intent));
        ShadowLooper.idleMainLooper();
        draw(lock.get().findViewById(R.id.patter_lock_view), 50, 50, 150, 50, 250, 50, 250, 150);
        assertTrue(SettingBean.getInstance().isLockPatternSet());
    }

    @Test
    public void logoutOpensTheLoginScreen() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        assertTrue(MucSdk.canLogin());
        Activity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        Intent login = null;
        for (long end = Wait.deadline(); login == null && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            login = next();
            if (login == null) Thread.sleep(50);
        }
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(logout.isFinishing());

        // The session has ended: the next launch goes from the splash (and the guide) to the login screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Intent after = next();
        if (GuidePageActivity.class.getName().equals(after.getComponent().getClassName())) {
            Robolectric.buildActivity(GuidePageActivity.class, after).setup().get().findViewById(R.id.guide_skip).performClick();
            after = next();
        }
        assertEquals(LoginActivity.class.getName(), after.getComponent().getClassName());
    }

    @Test
    public void aKickShowsTheReasonThenTheLoginScreen() throws Exception {
        // The IM connection marks the kick as ImAuth.kickedResponse does for "same account login".
        com.drarezo.im.api.type.StatusCode.builder(com.drarezo.im.api.type.StatusCode.KICKED)
                .code(com.drarezo.im.api.type.ImResponseCode.IM_1011.getCode()).msg("same account login");
        KickActivity kick = Robolectric.buildActivity(KickActivity.class).setup().get();
        KickedDialog dialog = null;
        for (long end = Wait.deadline(); dialog == null && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            for (androidx.fragment.app.Fragment f : kick.getSupportFragmentManager().getFragments()) {
                if (f instanceof KickedDialog) dialog = (KickedDialog) f;
            }
            if (dialog == null) Thread.sleep(50);
        }
        org.junit.Assert.assertNotNull("no kick dialog: " + kick.getSupportFragmentManager().getFragments() + " " + next(), dialog);
        TextView message = dialog.getDialog().findViewById(android.R.id.message);
        assertEquals(com.branoro.bean.ErrorTipBean.getErrMsg(kick, com.drarezo.im.api.type.StatusCode.KICKED), message.getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(kick.isFinishing());
    }
}
