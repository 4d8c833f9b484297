/*
 * Base of the scan screen's callbacks: keeps the context and handles nothing by default.
 */
package com.branoro.brcode.result;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.branoro.brcode.activity.ScanFragment;

public abstract class DefaultAnalyzeCallback implements AnalyzeCallback {
    protected final Context context;

    public DefaultAnalyzeCallback(Context context) {
        this.context = context;
    }

    @Override
    public boolean onActivityResult(ScanFragment fragment, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** A button of the scan screen (album, manual input) was tapped. */
    public void onClick(View view, Fragment fragment) {
    }
}
