/*
 * Download button of a sticker package in the package list (a text button).
 */
package com.drarezo.sticker.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StickerProgressButton extends AppCompatTextView {

    public StickerProgressButton(Context context) {
        super(context);
    }

    public StickerProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
