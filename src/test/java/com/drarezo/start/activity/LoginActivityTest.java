package com.drarezo.start.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarezo.main.activity.MainActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.start.fragment.LoginFragment;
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

import java.util.Arrays;

import stubs.server.LocalBackend;

/** Password login typed into LoginFragment's views and sent with the login button. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private LoginActivity typeAndLogin(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.login_username_et)).setText(user);
        ((TextView) activity.findViewById(R.id.login_password_et)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    /** Runs the main looper until the background login has answered (next screen or error dialog). */
    static Intent waitForNext(Fragment host) throws Exception {
        for (long end = Wait.deadline(); Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null || (host != null && !host.getChildFragmentManager().getFragments().isEmpty())) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void storedPasswordOpensTheMainOrLockScreen() throws Exception {
        typeAndLogin("zhangsan", "Pass1234");
        Intent next = waitForNext(null);
        assertNotNull("no screen after login", next);
        String cls = next.getComponent().getClassName();
        assertTrue(cls, Arrays.asList(MainActivity.class.getName(), LockActivity.class.getName()).contains(cls));
    }

    @Test
    public void theLoginScreenShowsTheAppVersion() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.login_version)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsThePasswordError() throws Exception {
        LoginActivity activity = typeAndLogin("zhangsan", "wrong-pass");
        LoginFragment fragment = (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.login_layout);
        waitForNext(fragment);
        Fragment dialog = fragment.getChildFragmentManager().getFragments().get(0);
        assertEquals(LoginFragment.ErrorTipDialog.class, dialog.getClass());
        assertEquals(activity.getString(R.string.p_start_password_error), dialog.requireArguments().getString("msg"));
    }

    @Test
    public void aChosenLanguageRestartsTheLoginKeepingTheInput() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.login_username_et)).setText("zhangsan");
        activity.findViewById(R.id.layout_language).performClick();
        ShadowLooper.idleMainLooper();
        com.drarezo.widget.dialog.McActionSheet sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.drarezo.widget.dialog.McActionSheet) sheet = (com.drarezo.widget.dialog.McActionSheet) f;
        }
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView)
                ((android.view.ViewGroup) sheet.requireView()).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // the second language: zh_CN
        ShadowLooper.idleMainLooper();
        assertEquals(com.drarezo.LanguageHelper.getShowLanguage(activity)[1], com.drarezo.LanguageHelper.getLanguage(activity));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("zhangsan", restart.getStringExtra("user"));
        assertTrue(activity.isFinishing());
    }
}
