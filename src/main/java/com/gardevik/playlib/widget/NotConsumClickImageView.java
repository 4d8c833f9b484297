/* An image that runs its click listener on a tap but leaves the touch unconsumed, so the play window under it still sees it (drag, zoom, select). */
package com.gardevik.playlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class NotConsumClickImageView extends AppCompatImageView {
    public NotConsumClickImageView(Context context) {
        this(context, null);
    }

    public NotConsumClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isClickable() && getVisibility() == VISIBLE) {
            performClick();
        }
        return false;
    }
}
