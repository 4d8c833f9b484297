package com.branoro.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The older progress button; same behaviour as ProgressButton2. */
public class ProgressButton extends ProgressButton2 {
    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
