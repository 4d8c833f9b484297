/*
 * Text view whose links open on tap and are drawn in the link colour. With
 * setNeedForceEventToParent(true) a touch that hits no link is left to the parent (e.g. the chat
 * bubble's long press). setType records what the text shows (e.g. "text").
 */
package com.drarezo.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.drarezo.widget.link.McLinkMovementMethod;

public class McLinkTextView extends AppCompatTextView {
    private boolean needForceEventToParent;
    private String type;

    public McLinkTextView(Context context) {
        this(context, null);
    }

    public McLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(McLinkMovementMethod.getInstance());
    }

    public void setLinkColor(int color) {
        setLinkTextColor(color);
    }

    public void setNeedForceEventToParent(boolean need) {
        this.needForceEventToParent = need;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (needForceEventToParent && !hitsLink(event)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private boolean hitsLink(MotionEvent event) {
        if (!(getText() instanceof Spanned) || getLayout() == null) {
            return false;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        return ((Spanned) getText()).getSpans(off, off, ClickableSpan.class).length > 0;
    }
}
