package com.branoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarezo.mobile.sdk.R;

/** Account and security settings: entries to the app-lock screens (gesture/fingerprint, face). */
public class AccountAndSafeActivity extends McBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(entry(R.string.safe_gesture_fingerprint, SettingLockActivity.TYPE_LOCK_ALL));
        list.addView(entry(R.string.safe_bioassay, SettingLockActivity.TYPE_FACE));
        setContentView(list);
    }

    private View entry(int text, int lockType) {
        TextView tv = new TextView(this);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        tv.setOnClickListener(v -> startActivity(new Intent(this, SettingLockActivity.class)
                .putExtra(SettingLockActivity.LOCK_TYPE, lockType)));
        return tv;
    }
}
