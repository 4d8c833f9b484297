/*
 * Shows the app's total traffic in one text view: McTrafficStats.getAppBytes returns an array
 * whose element 0 is shown as mobile traffic and element 1 as Wi-Fi traffic, each formatted by
 * FileUtils.byte2FitMemorySize.
 */
package com.drarezo.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.drarezo.http.core.McTrafficStats;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.FileUtils;
import com.branoro.activity.McBaseActivity;

public class AppBytesActivity extends McBaseActivity{
    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_bytes);
        content = findViewById(R.id.content);
        long[] appBytes = McTrafficStats.getAppBytes(this);
        setToolbarTitle("流量统计");
        content.setText(String.format("美信累计消耗流量:\n移动流量:%s\nWifi流量:%s\n", FileUtils.byte2FitMemorySize(appBytes[0]),FileUtils.byte2FitMemorySize(appBytes[1])));
    }
}
