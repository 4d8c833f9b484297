/*
 * Text view that shortens its text with a trailing "..." in two ways. setText trims the string by
 * its measured pixel width against a budget of max lines times the layout width. A global-layout
 * listener, registered only by the attribute constructor, cuts laid-out text after the last
 * allowed line. Because that listener calls setText, both trims apply in turn.
 */
package com.branoro.commonui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class EllipsizeTextView extends AppCompatTextView implements ViewTreeObserver.OnGlobalLayoutListener {

    public EllipsizeTextView(Context context) {
        super(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnGlobalLayout();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        String src;
        if (text == null) {
            src = null;
        } else {
            src = text.toString();
        }
        // The do/while(false) lets the empty-text case break straight through to super.setText.
        do {
            if (TextUtils.isEmpty(text)) {
                break;
            }
            TextPaint paint = new TextPaint();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(this.getTextSize());
            // For example, 2 lines at a 300px layout width give a 600px budget. Wider text loses
            // one character at a time until it is narrower than the budget minus the width of
            // "...", and then "..." is appended.
            if (getLayoutParams() == null || getLayoutParams().width <= 0 || getMaxLines() <= 0) {
                break;
            }
            long maxLines = (long) getMaxLines() * getLayoutParams().width;
            float measureText = paint.measureText(src);
            if (measureText > maxLines) {
                while (src.length() > 0 && paint.measureText(src) >= (maxLines - paint.measureText("..."))) {
                    src = src.substring(0, src.length() - 1);
                }
                src += "...";
            }
        } while (false);
        super.setText(src, type);
    }

    @Override
    public void onGlobalLayout() {
        // Runs only when maxLines is positive and the layout has more lines than that. The text is
        // kept up to the end of line maxLines-1 (counting from 0), and "..." is added.
        if (this.getLayout().getLineCount() > this.getMaxLines() && this.getMaxLines() > 0) {
            int lineEnd = this.getLayout().getLineEnd(getMaxLines() - 1);
            String originalText = this.getText().subSequence(0, lineEnd).toString();
            this.setText(originalText + "...");
        }
    }

    private void setOnGlobalLayout() {
        mGlobalLayoutRegistered = true;
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private boolean mGlobalLayoutRegistered;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mGlobalLayoutRegistered) {
            this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mGlobalLayoutRegistered) {
            this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        super.onDetachedFromWindow();
    }

}
