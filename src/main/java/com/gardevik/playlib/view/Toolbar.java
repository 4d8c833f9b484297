/*
 * Horizontally scrolling strip of tool buttons, one per string in toolbar_array, each a fixed
 * fraction of the screen width. The constructor builds the empty inner row; addAmLinnearLayout
 * fills it and must come after setOnClickListener, since the listener is read as each button is
 * created. Layout, scroll and visibility changes all report the same position pair, so
 * setOnScrollCallBack must be called before the first layout.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.gardevik.playlib.R;

public class Toolbar extends HorizontalScrollView {

    private LinearLayout mLinearLayout;
    /**
     * Icons are matched to titles by index, so toolbar_array must not have more entries than this
     * array.
     */
    private int[] mToolBarIconArray = new int[]
     {
            R.drawable.liveview_quality_selector,
            R.drawable.liveview_stop_selector,
            R.drawable.liveview_enlarge_selector
    };

    /**
     * Number of items that share the screen width; it is static, so a change applies to every
     * Toolbar.
     */
    public static int showIndexCount = 5;
    private OnScrollCallBackListener onScrollCallBack;
    private OnClickListener toolbarOnClick;
    private int itemWidth;


    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initToolbar();
    }

    private void initToolbar() {
        // Calls go straight to HorizontalScrollView, which then holds only the inner row.
        Toolbar.super.removeAllViews();

        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.CENTER);
        Toolbar.super.addView(mLinearLayout, new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    public void addAmLinnearLayout() {
        mLinearLayout.removeAllViews();

        String[] ToolBarTitles = getResources().getStringArray(R.array.toolbar_array);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // E.g. 1080 px / 5 gives 216 px per item; three items make a 648 px row, narrower than the
        // screen, so nothing scrolls.
        itemWidth = dm.widthPixels / showIndexCount;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        for (int i = 0; i < ToolBarTitles.length; i++) {
            ToolbarItem tmpItem = new ToolbarItem(i, mToolBarIconArray[i], ToolBarTitles[i], false, true);
            AmLinearLayout lnIcon = new AmLinearLayout(Toolbar.this, getContext());
            lnIcon.setAkImageButtonData(tmpItem);
            mLinearLayout.addView(lnIcon, params);
            // Uses the listener stored by setOnClickListener; if that has not been called yet, the
            // buttons get null.
            lnIcon.getActionImageButton().setOnClickListener(toolbarOnClick);

        }
    }

    public LinearLayout getContentLinearLayout() {
        return mLinearLayout;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reports the scroll offset as the current value and the row's overflow past the
        // visible width as the maximum; the maximum is zero or negative when the row fits.
        onScrollCallBack.OnScrollCallBack(Toolbar.this.getScrollX(), mLinearLayout.getMeasuredWidth() - Toolbar.this.getMeasuredWidth());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrollCallBack.OnScrollCallBack(Toolbar.this.getScrollX(), mLinearLayout.getMeasuredWidth() - Toolbar.this.getMeasuredWidth());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE)
            onScrollCallBack.OnScrollCallBack(Toolbar.this.getScrollX(), mLinearLayout.getMeasuredWidth() - Toolbar.this.getMeasuredWidth());
    }

    public void setOnScrollCallBack(OnScrollCallBackListener onScrollCallBack) {
        this.onScrollCallBack = onScrollCallBack;
    }

    /**
     * Stores the listener for the item buttons instead of attaching it to the strip itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        toolbarOnClick = l;
    }

    public interface OnScrollCallBackListener {
        void OnScrollCallBack(int currentX, int maxX);
    }
}
