/*
 * Base activity that lets subclasses be closed by a swipe from the left edge, by registering each
 * instance with SwipeBackHelper and forwarding onCreate, onPostCreate, onResume and onDestroy to
 * it. onCreate first tries to make the window non-translucent, then configures the current page.
 * The page is told to make itself translucent only when that conversion was skipped or failed.
 * Subclasses steer this by overriding isSupportSwipeBack, disableConvertActivityFromTranslucent
 * and the SwipeListener callbacks, which are empty here.
 */
package com.drarezo.base.swipebackhelper;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.drarezo.base.AppManager;
import com.drarezo.base.R;
import com.drarezo.base.TipsDialogActivity;

/**
 * 继承该类即可实现滑动关闭当前Activity效果
 */
public class SwipeBackActivity extends TipsDialogActivity implements SwipeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Short-circuits: when a subclass disables conversion, Utils is never called and the flag
        // stays false, so the page is set translucent below.
        boolean isPreConvertSuccess = !disableConvertActivityFromTranslucent() && Utils.convertActivityFromTranslucent(this);

        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
            .setSwipeBackEnable(isSupportSwipeBack()) //设置是否可滑动关闭
                .setScrimColor(Color.TRANSPARENT) // 底层阴影颜色
                .setSwipeRelateEnable(true) // 是否与下一级activity联动
                .setPageTranslucent(!isPreConvertSuccess) //设置Activity透明效果
                .setSwipeEdgePercent(0.1f) // 可滑动的范围。百分比。0.2表示为左边20%的屏幕
                .addListener(this);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SwipeBackHelper.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    public boolean isSupportSwipeBack() {
        // Needs API 17 or later and at least two entries in AppManager's stack, so the only
        // remaining activity can't be swiped away.
        return Build.VERSION.SDK_INT >= 17 && AppManager.getActivityStack().size()>1;
    }

    @Override
    public void onScrollToClose() {

    }

    @Override
    public void onSwipeLayoutScroll(float fractionAnchor, int fractionScreen) {

    }

    @Override
    public void onEdgeTouch() {

    }

    public boolean isSliding(){
        return SwipeBackHelper.getCurrentPage(this).isSliding();
    }

    public void finishOnSliding(){
        SwipeBackHelper.finish(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_backward_enter, R.anim.activity_backward_exit);
    }

    public boolean disableConvertActivityFromTranslucent() {
        return false;
    }
}
