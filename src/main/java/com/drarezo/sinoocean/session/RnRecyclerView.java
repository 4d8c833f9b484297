/*
 * RecyclerView that, after each layout request made while shown, posts one extra pass that lays
 * the view out again at its current bounds. onResume and onStop toggle whether these passes are
 * scheduled. A flag merges repeated requests into a single pending pass.
 */
package com.drarezo.sinoocean.session;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.log.MLog;

public class RnRecyclerView extends RecyclerView
{
    private boolean mRequestedLayout = false;
    private boolean isShow = true;

    public RnRecyclerView(Context context)
    {
        super(context);
    }

    public RnRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RnRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void onResume()
    {
        isShow = true;
    }

    public void onStop()
    {
        isShow = false;
    }

    @Override
    public void requestLayout()
    {
        super.requestLayout();
        if (isShow && !mRequestedLayout)
        {
            // Set before posting so that further requests made before the pass runs add no more
            // runnables; the pass clears it once it has run.
            mRequestedLayout = true;
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    MLog.d("RnRecyclerView requestLayout");
                    layout(getLeft(), getTop(), getRight(), getBottom());
                    onLayout(false, getLeft(), getTop(), getRight(), getBottom());
                    mRequestedLayout = false;
                }
            });
        }
    }
}
