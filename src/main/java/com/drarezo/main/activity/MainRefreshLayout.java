/*
 * The home screen's pull-down layout (a SmartRefreshLayout); pulling down reveals the recent-apps
 * header below the main toolbar.
 */
package com.drarezo.main.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MainRefreshLayout extends SmartRefreshLayout {

    public MainRefreshLayout(Context context) {
        super(context);
    }

    public MainRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
