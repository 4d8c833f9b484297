/*
 * Checks a fixed set of camera, storage, phone-state and call permissions, asks the user for those
 * not yet granted, then closes itself. onCreate fills the shared denyPermissions list through
 * findDeniedPermissions, and onRequestPermissionsResult rebuilds that list from the user's answers
 * before finishing, showing a toast if any were refused.
 */
package com.selrero.chooseimage;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    private static final int REQUEST_CODE = 1;
    private static final String TAG = "PermissionActivity";
    private String[] needPersition = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CALL_PHONE};
    /**
     * Shared between the initial check and the result callback; it is filled by appending, so each
     * call to findDeniedPermissions adds every missing permission again.
     */
    private List<String> denyPermissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findDeniedPermissions(this, needPersition);
        if (denyPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, denyPermissions.toArray(new String[denyPermissions.size()]), REQUEST_CODE);
        } else {
            // With nothing to ask for, no dialog is shown and the activity ends at once with
            // RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }

    }

    /**
     * 查询未授予的权限
     *
     * @param activity           Activity实例
     * @param needRequestPermits 需要的权限
     * @return 未授予的权限列表
     */
    public List<String> findDeniedPermissions(Activity activity, String... needRequestPermits) {
        for (String perm : needRequestPermits) {
            // Each check uses this activity as the context.
            if (ActivityCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(perm);
            }
        }
        return denyPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Each grant result pairs with the permission at the same index, so the denied set
                // is rebuilt from the user's answers.
                if (grantResults.length == permissions.length) {
                    denyPermissions.clear();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            denyPermissions.add(permissions[i]);
                        }
                    }
                    if (denyPermissions.size() > 0) {
                        Toast.makeText(this, "需要授予相关权限，某些功能才能正常使用。", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        finish();
                    }
                }
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
