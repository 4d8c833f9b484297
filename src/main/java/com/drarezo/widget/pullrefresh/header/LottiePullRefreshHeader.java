/*
 * Pull-to-refresh header whose indicator is a Lottie animation view; the animation plays while
 * refreshing (when an animation has been set on it) and the view only shows the spinner area.
 */
package com.drarezo.widget.pullrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class LottiePullRefreshHeader extends SimpleComponent implements RefreshHeader {
    private final LottieAnimationView animationView;

    public LottiePullRefreshHeader(Context context) {
        this(context, null);
    }

    public LottiePullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        animationView = new LottieAnimationView(context);
        animationView.setRepeatCount(-1);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(animationView, lp);
    }

    public LottieAnimationView getAnimationView() {
        return animationView;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (newState == RefreshState.Refreshing && animationView.getComposition() != null) {
            animationView.playAnimation();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        animationView.cancelAnimation();
        return 200;
    }
}
