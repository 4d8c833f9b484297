/*
 * Supplies a refresh header for the SmartRefreshLayout library that adds no drawing or animation
 * of its own. It is a RelativeLayout returned as its own header view, it moves with the content in
 * translate style, and it ignores every drag, release and state callback. Any visible content must
 * come from children added in layout XML or by code, since none are created here.
 */
package com.soltezo.voiceassistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MyHeaderView extends RelativeLayout implements RefreshHeader {

    /**
     * Returned by getSpinnerStyle; it is protected, so a subclass can pick a different style.
     */
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public MyHeaderView(Context context) {
        super(context);
    }

    public MyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The return value is the delay in milliseconds the layout waits before closing the
        // header; 0 means it closes right away.
        return 0;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;//指定为平移
    }


    @Deprecated
    @Override
    public void setPrimaryColors(int... colors) { }

    @Override
    public boolean isSupportHorizontalDrag() {
        // With false, the layout does not forward horizontal drags, which onHorizontalDrag would
        // ignore anyway.
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) { }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) { }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) { }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) { }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) { }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

}
