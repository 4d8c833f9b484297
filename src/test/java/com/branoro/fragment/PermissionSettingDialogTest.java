package com.branoro.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarezo.me.activity.AboutActivity;
import com.drarezo.mobile.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A permission denied for good sends the user to the app's system settings page. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingDialogTest {
    @Test
    public void theSettingsButtonOpensTheAppDetails() {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        new PermissionSettingDialog().showDialog(host.getSupportFragmentManager(), Manifest.permission.CAMERA);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + host.getPackageName(), settings.getDataString());
    }

    /** Turning the phone while the dialog shows brings it back with its message. */
    @Test
    public void theDialogKeepsItsMessageOverARotation() {
        ActivityController<AboutActivity> host = Robolectric.buildActivity(AboutActivity.class).setup();
        new PermissionSettingDialog().showDialog(host.get().getSupportFragmentManager(), Manifest.permission.CAMERA);
        ShadowLooper.idleMainLooper();
        host.recreate();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.get().getString(R.string.mc_request_camera_permission),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
