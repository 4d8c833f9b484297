package com.branoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.branoro.bean.SettingBean;
import com.branoro.map.sdk.event.MdEvent;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.activity.LockActivity;
import com.drarezo.widget.SettingOptionView;
import com.milelix.Backend;
import com.milelix.Wait;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LocalBackend;

/** Turning the gesture lock on asks for the login password, then records a pattern in LockActivity (mode 3). */
@RunWith(RobolectricTestRunner.class)
public class SettingLockActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private SettingOptionView switchOnWithPassword(SettingLockActivity activity, String password) {
        SettingOptionView lock = activity.findViewById(R.id.setting_lock);
        lock.setChecked(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return lock;
    }

    private SettingLockActivity start() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        SettingBean.getInstance().setLockPattern(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingLockActivity.class)
                .putExtra(SettingLockActivity.LOCK_TYPE, SettingLockActivity.TYPE_LOCK_ALL);
        return Robolectric.buildActivity(SettingLockActivity.class, intent).setup().get();
    }

    @Test
    public void theLoginPasswordOpensThePatternRecorder() {
        switchOnWithPassword(start(), "Pass1234");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra(LockActivity.EXTRA_MODE, -1));
    }

    @Test
    public void aWrongPasswordTurnsTheSwitchBackOff() {
        SettingLockActivity activity = start();
        SettingOptionView lock = switchOnWithPassword(activity, "wrong-pass");
        assertFalse(lock.isChecked());
        assertEquals(activity.getString(R.string.tips_auth_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterThePatternIsRecordedTheSwitchTurnsTheLockOffAndOn() {
        SettingOptionView lock = switchOnWithPassword(start(), "Pass1234");
        EventBus.getDefault().post(new MdEvent.GestureTrainEvent(MdEvent.Status.Success));
        lock.setChecked(false);
        lock.setChecked(true);
        assertTrue(SettingBean.getInstance().isLockPatternEnable());
    }

    /** Turns the face switch on with the password and returns the face-detection request, loading shown. */
    private Intent detectFace(SettingLockActivity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        SettingOptionView face = activity.findViewById(R.id.setting_face);
        face.setChecked(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_password)).setText("Pass1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isShowing());
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private SettingLockActivity startFace() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        SettingBean.getInstance().setLockFaceEnable(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingLockActivity.class)
                .putExtra(SettingLockActivity.LOCK_TYPE, SettingLockActivity.TYPE_FACE);
        return Robolectric.buildActivity(SettingLockActivity.class, intent).setup().get();
    }

    @Test
    public void leavingFaceDetectionHidesTheLoading() {
        SettingLockActivity activity = startFace();
        shadowOf(activity).receiveResult(detectFace(activity), android.app.Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isShowing());
    }

    @Test
    public void aFaceResultWithoutImageOrErrorCodeHidesTheLoading() {
        SettingLockActivity activity = startFace();
        shadowOf(activity).receiveResult(detectFace(activity), android.app.Activity.RESULT_OK, new Intent().putExtra("isSuccess", false));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isShowing());
        shadowOf(activity).receiveResult(detectFace(activity), android.app.Activity.RESULT_OK, new Intent().putExtra("isSuccess", true));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isShowing());
    }

    @Test
    public void aFailedFaceUploadTurnsFaceUnlockOffOnTheMainThread() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        SettingBean.getInstance().setLockFaceEnable(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingLockActivity.class)
                .putExtra(SettingLockActivity.LOCK_TYPE, SettingLockActivity.TYPE_FACE);
        SettingLockActivity activity = Robolectric.buildActivity(SettingLockActivity.class, intent).setup().get();
        Thread[] switchedOn = {null};
        ((SettingOptionView) activity.findViewById(R.id.setting_face)).setOnCheckedChangeListener((b, checked) -> switchedOn[0] = Thread.currentThread());
        activity.uploadFacePhotoStr("photo"); // the backend has no face upload
        Wait.until(() -> switchedOn[0] != null);
        assertEquals(android.os.Looper.getMainLooper().getThread(), switchedOn[0]);
        assertFalse(SettingBean.getInstance().isLockFaceEnable());
    }
}
