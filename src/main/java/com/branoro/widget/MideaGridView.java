/*
 * GridView that shows all its rows (no own scrolling), for use inside a scrolling parent.
 */
package com.branoro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MideaGridView extends GridView {
    public MideaGridView(Context context) {
        super(context);
    }

    public MideaGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
