/*
 * Row of option buttons shown behind a swipeable list item. flash(view) blinks one option briefly
 * to hint that it can be revealed.
 */
package com.drarezo.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SwipeOptionLayout extends LinearLayout {

    public SwipeOptionLayout(Context context) {
        this(context, null);
    }

    public SwipeOptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void flash(View option) {
        if (option == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(option, View.ALPHA, 1f, 0.3f, 1f);
        animator.setDuration(600);
        animator.setRepeatCount(1);
        animator.start();
    }
}
