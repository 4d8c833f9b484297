/*
 * A RecyclerView that, on top of each normal layout request, posts one direct layout pass with its
 * current bounds while marked as shown; onResume and onStop switch that state.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.log.MLog;

public class RnRecyclerView extends RecyclerView {

    public RnRecyclerView(Context context) {
        super(context);
    }

    public RnRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RnRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set while a posted pass is pending, so repeated requests queue only one pass.
     */
    private boolean mRequestedLayout = false;
    private boolean isShow = true;

    public void onResume() {
        isShow = true;
    }

    public void onStop() {
        isShow = false;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        if (isShow && !mRequestedLayout) {
            mRequestedLayout = true;
            post(new Runnable() {
                @Override
                public void run() {
                    MLog.d("RnRecyclerView requestLayout");
                    // Runs layout and onLayout at once with unchanged bounds instead of waiting
                    // for the next traversal.
                    layout(getLeft(), getTop(), getRight(), getBottom());
                    onLayout(false, getLeft(), getTop(), getRight(), getBottom());
                    mRequestedLayout = false;
                }
            });
        }
    }
}
