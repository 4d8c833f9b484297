/*
 * Scan screen started by ScanHelper.scan: hosts the camera scan fragment and reports through
 * ScanHelper. A code found gives notifyScanResult(true, data) with the decoded texts in the
 * extra "result" (ArrayList<String>); leaving without a code gives notifyScanResult(false, null).
 * The caller's request arrives in the extras (key "data") and is passed on to the fragment.
 */
package com.mpaas.aar.scan.custom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.branoro.brcode.activity.ScanFragment;
import com.branoro.brcode.result.AnalyzeCallback;
import com.drarezo.hms.scan.HmsScanFragment;
import com.google.zxing.Result;

import java.util.ArrayList;

public class CustomScanActivity extends AppCompatActivity {
    private boolean reported;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = savedInstanceState != null ? savedInstanceState.getInt("containerId", View.NO_ID) : View.NO_ID;
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        container.setId(containerId);
        setContentView(container);
        Fragment fragment = getSupportFragmentManager().findFragmentById(container.getId());
        if (fragment == null) {
            fragment = new HmsScanFragment();
            fragment.setArguments(getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        }
        ((ScanFragment) fragment).setAnalyzeCallback(callback);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    private final AnalyzeCallback callback = new AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, Result result) {
            ArrayList<String> list = new ArrayList<>();
            list.add(result.getText());
            Intent data = new Intent();
            data.putStringArrayListExtra("result", list);
            report(true, data);
            finish();
        }

        @Override
        public void onAnalyzeFailed(Bitmap bitmap) {
        }

        @Override
        public boolean onActivityResult(ScanFragment fragment, int requestCode, int resultCode, Intent data) {
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        // Closing the screen without a code answers the caller with a failure.
        if (isFinishing()) {
            report(false, null);
        }
        super.onDestroy();
    }

    private void report(boolean success, Intent data) {
        if (!reported) {
            reported = true;
            ScanHelper.getInstance().notifyScanResult(success, data);
        }
    }
}
