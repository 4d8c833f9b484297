/*
 * Image check box: shows its drawable (a checkbox selector by default) in the checked or unchecked
 * state and toggles on click unless enableToggleOnClick(false). When countable, a checked box shows
 * its number (setCheckedNum) instead, e.g. the selection order.
 */
package com.drarezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import com.drarezo.mobile.sdk.R;

public class McCheckBox extends AppCompatImageView implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    public interface OnCheckChangeListener {
        void onCheckChange(McCheckBox checkBox, boolean checked);
    }

    private boolean checked;
    private boolean toggleOnClick = true;
    private boolean countable;
    private int checkedNum;
    private OnCheckChangeListener onCheckChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public McCheckBox(Context context) {
        this(context, null);
    }

    public McCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public McCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getDrawable() == null) {
            setImageResource(R.drawable.mc_ui_selector_checkbox);
        }
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (toggleOnClick) {
            toggle();
        }
        return super.performClick();
    }

    public void enableToggleOnClick(boolean enable) {
        this.toggleOnClick = enable;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.onCheckChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /** Sets the state; the check-change listener hears of it only when [notify]. */
    public void setChecked(boolean checked, boolean notify) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        refreshDrawableState();
        invalidate();
        if (notify && onCheckChangeListener != null) {
            onCheckChangeListener.onCheckChange(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setCountable(boolean countable) {
        this.countable = countable;
        invalidate();
    }

    public void setCheckedNum(int num) {
        this.checkedNum = num;
        invalidate();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (countable && checked && checkedNum > 0) {
            float r = Math.min(getWidth(), getHeight()) / 2f;
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(r);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(checkedNum), getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        } else {
            super.onDraw(canvas);
        }
    }
}
