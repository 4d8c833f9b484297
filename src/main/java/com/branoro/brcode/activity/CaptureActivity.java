/*
 * The scan screen (action "<package>.CaptureActivity"): hosts the camera ScanFragment with
 * MideaScanCallback, which handles what is found (open links, modules, cards, service numbers)
 * or returns it to the caller (extra "from" = 1 for web pages). Extra "show_manual_input" offers
 * typing the code instead.
 */
package com.branoro.brcode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drarezo.hms.scan.HmsScanFragment;
import com.drarezo.scan.MideaScanCallback;

public class CaptureActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new HmsScanFragment();
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
        ((ScanFragment) fragment).setAnalyzeCallback(new MideaScanCallback(this));
    }
}
