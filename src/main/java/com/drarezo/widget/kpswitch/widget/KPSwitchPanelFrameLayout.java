/*
 * Container of the panel shown in place of the soft keyboard (emoji, plugins); it lays its panel
 * out like a FrameLayout and is shown or hidden by the chat screen.
 */
package com.drarezo.widget.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KPSwitchPanelFrameLayout extends FrameLayout {

    public KPSwitchPanelFrameLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
