/*
 * TabLayout that replaces every tab's content with a custom view holding a label and an indicator
 * bar, styled from ExtendTabLayout XML attributes read once in the constructor. Each added tab has
 * its label shortened by handleText and its indicator sized to the label width. The indicator's
 * background shows only in the selected state. The layout listens to its own tab events and passes
 * positions to an optional TabSelectedListener. When a selected text size is set, it also swaps
 * label size and color on selection and unselection.
 */
package com.branoro.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.tabs.TabLayout;

public class ExtendTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {

    private TabSelectedListener listener;
    private int tabSelectTextColor;
    private final int indicatorHeight;
    private int indicatorSelectColor;
    private final int indicatorMarginStart;
    private final int indicatorMarginEnd;
    private float tabTextSize;
    /**
     * Drawable resource id for the indicator; 0 means indicatorSelectColor is used as a plain
     * color instead.
     */
    private int indicatorDrawable;
    private final int indicatorWidth;
    private final int indicatorOverStart;
    private final int indicatorOverEnd;
    private int tabDefaultTextColor;
    private float tabSelectTextSize;
    /**
     * Label size taken from the inflated layout when no tab text size attribute is set. Unselected
     * tabs go back to this size.
     */
    private float defaultTextSize;

    public ExtendTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.tabStyle);
    }

    public ExtendTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every attribute defaults to 0, which the rest of the class treats as not set for sizes,
        // colors and the drawable.
        TypedArray types = context.obtainStyledAttributes(attrs, com.branoro.commonui.R.styleable.ExtendTabLayout);
        indicatorHeight = types.getDimensionPixelSize(com.branoro.commonui.R.styleable.ExtendTabLayout_extendTabIndicatorHeight, 0);
        indicatorSelectColor = types.getColor(com.branoro.commonui.R.styleable.ExtendTabLayout_extendTabIndicatorSelectColor, 0);
        tabSelectTextColor = types.getColor(com.branoro.commonui.R.styleable.ExtendTabLayout_extendTabSelectTextColor, 0);
        tabDefaultTextColor = types.getColor(com.branoro.commonui.R.styleable.ExtendTabLayout_extendTabDefaultTextColor, 0);
        indicatorMarginStart = types.getDimensionPixelSize(com.branoro.commonui.R.styleable.ExtendTabLayout_extendTabIndicatorMarginStart, 0);
        indicatorMarginEnd = types.getDimensionPixelSize(com.branoro.commonui.R.styleable.ExtendTabLayout_extendTabIndicatorMarginEnd, 0);
        tabTextSize = types.getDimensionPixelSize(com.branoro.commonui.R.styleable.ExtendTabLayout_extendTabTextSize, 0);
        indicatorDrawable = types.getResourceId(com.branoro.commonui.R.styleable.ExtendTabLayout_extendTabIndicatorDrawable, 0);
        indicatorWidth = types.getDimensionPixelSize(com.branoro.commonui.R.styleable.ExtendTabLayout_extendTabIndicatorWidth, 0);
        indicatorOverStart = types.getDimensionPixelSize(com.branoro.commonui.R.styleable.ExtendTabLayout_extendTabIndicatorOverStart, 0);
        indicatorOverEnd = types.getDimensionPixelSize(com.branoro.commonui.R.styleable.ExtendTabLayout_extendTabIndicatorOverEnd, 0);
        tabSelectTextSize = types.getDimensionPixelSize(com.branoro.commonui.R.styleable.ExtendTabLayout_extendTabSelectTextSize, 0);
        types.recycle();
        // Because it registers itself, the callbacks below run on every selection change, whether
        // or not a public listener is set.
        this.addOnTabSelectedListener(this);
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        // The custom view is attached before super.addTab, so the tab is inserted already carrying
        // it.
        View tabCustomView = createTabCustomView(tab.getText(), tab.view);
        tab.setCustomView(tabCustomView);
        super.addTab(tab, position, setSelected);
    }

    private View createTabCustomView(CharSequence text, View tabView) {
        LinearLayout layout = (LinearLayout) tabView;
        View customView = LayoutInflater.from(getContext()).inflate(com.branoro.commonui.R.layout.mc_ui_layout_extentd_tab, layout, false);
        TextView tvText = customView.findViewById(com.branoro.commonui.R.id.layout_extend_tab_tv_content);
        // Labels longer than 12 units, with ideographs counting 2, are cut and get "...".
        String handleText = handleText(text == null ? "" : text.toString(), 12);
        tvText.setText(handleText);
        tvText.setTextColor(getTabTextColors());
        if (tabTextSize != 0) {
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        } else {
            // Recorded only when no text size attribute is given; each added tab overwrites it
            // with the same inflated default.
            defaultTextSize = tvText.getTextSize();
        }

        // The over-start and over-end values become label padding; they are not part of the
        // indicator width computed below.
        tvText.setPadding(indicatorOverStart, 0, indicatorOverEnd, 0);
        View indicator = customView.findViewById(com.branoro.commonui.R.id.layout_extend_tab_indicator);
        RelativeLayout.LayoutParams indicator_layout_param = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        indicator_layout_param.height = indicatorHeight;
        indicator_layout_param.leftMargin = indicatorMarginStart;
        indicator_layout_param.rightMargin = indicatorMarginEnd;
        // The indicator width is the measured label width plus 20px. For example, a label
        // measuring 48px gives a 68px bar.
        indicator_layout_param.width = (int) tvText.getPaint().measureText(tvText.getText().toString()) + 20;
        indicator.setLayoutParams(indicator_layout_param);
        indicator.setBackground(createStateListDrawable());
        return customView;
    }

    private StateListDrawable createStateListDrawable() {
        // In the selected state the bar shows the chosen drawable or color. Every other state
        // falls through to the empty ColorDrawable, which is transparent, so unselected indicators
        // are invisible.
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawable;
        if (indicatorDrawable == 0) {
            drawable = new ColorDrawable(indicatorSelectColor);
        } else {
            drawable = getResources().getDrawable(indicatorDrawable);
        }
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawable);
        stateListDrawable.addState(new int[]{}, new ColorDrawable());
        return stateListDrawable;
    }

    @Override
    public void onTabSelected(Tab tab) {
        // The public listener is notified first, even when size and color switching is disabled.
        if (listener != null) {
            listener.selected(tab.getPosition());
        }
        // 选中后的大小 0 禁用掉无效方法
        if (((int) tabSelectTextSize) == 0) {
            return;
        }
        changeTabTextSizeAndColor(tab, tabSelectTextSize, tabSelectTextColor);
    }


    @Override
    public void onTabUnselected(Tab tab) {
        if (listener != null) {
            listener.releaseSelect(tab.getPosition());
        }
        // 选中后的大小 0 禁用掉无效方法
        if (((int) tabSelectTextSize) == 0) {
            return;
        }
        // Unselected tabs go back to the configured text size, or to the inflated default when
        // none was configured.
        float unSelectSize = tabTextSize;
        if (((int) unSelectSize) == 0) {
            unSelectSize = defaultTextSize;
        }
        changeTabTextSizeAndColor(tab, unSelectSize, tabDefaultTextColor);
    }

    @Override
    public void onTabReselected(Tab tab) {
        if (listener != null) {
            listener.clickTabItemSelf(tab.getPosition());
        }
    }

    /**
     * Sizes are applied in pixels, matching how they were read from dimension attributes. Tabs
     * without a custom view or label are left alone.
     */
    private void changeTabTextSizeAndColor(Tab tab, float unSelectTextSize, int textColor) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        TextView tvText = customView.findViewById(com.branoro.commonui.R.id.layout_extend_tab_tv_content);
        if (tvText != null) {
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectTextSize);
            tvText.setTextColor(textColor);
        }
    }


    public void setTabSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing the listener stops only the forwarded callbacks; size and color switching goes on.
     */
    public void unRegisterSelectedListener() {
        this.listener = null;
    }

    /**
     * Each callback receives the tab position: selected when a tab gains selection, releaseSelect
     * when it loses it, clickTabItemSelf when the current tab is tapped again.
     */
    public interface TabSelectedListener {
        void selected(int position);

        void releaseSelect(int position);

        void clickTabItemSelf(int position);
    }


    /**
     * @param length 字节长度，一个汉字两个字节长度
     */
    public static String handleText(String source, int length) {
        // Text already ending in "..." is returned unchanged, so a shortened label is never
        // shortened twice.
        if (TextUtils.isEmpty(source) || source.endsWith("...")) {
            return source;
        }
        int byteCount = 0;
        int lastIndex = 0;
        // Counting stops once the total passes length. lastIndex is the character that pushed it
        // over, and that character is left out. With length 12, "ABCDEFGHIJKLMN" reaches 13 at
        // index 12 and returns "ABCDEFGHIJKL...". Seven ideographs reach 14 at index 6, so six are
        // kept. Exactly six ideographs total 12 and are returned whole.
        for (int offset = 0; offset < source.length(); offset++) {
            if (byteCount <= length) {
                byteCount = Character.isIdeographic(Character.codePointAt(source, offset))
                        ? byteCount + 2 : byteCount + 1;
                lastIndex = offset;
            }
        }
        if (byteCount > length) {
            return source.substring(0, lastIndex) + "...";
        }
        return source;
    }
}
