/*
 * Receives what a scan found (or that it found nothing) and the scan screen's life events.
 */
package com.branoro.brcode.result;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.branoro.brcode.activity.ScanFragment;
import com.google.zxing.Result;

public interface AnalyzeCallback {
    /** bitmap is the decoded picture, or null when the code came from the camera. */
    void onAnalyzeSuccess(Bitmap bitmap, Result result);

    void onAnalyzeFailed(Bitmap bitmap);

    /** True when the callback handled the result of an activity the scan screen started. */
    boolean onActivityResult(ScanFragment fragment, int requestCode, int resultCode, Intent data);

    default void onViewCreated(Fragment fragment, View view) {
    }

    default void onDestroy() {
    }
}
