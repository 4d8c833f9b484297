package com.branoro.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button that can show a download progress as a fill behind its text.
 * state: 0 normal, 1 in progress (the fill shows), 3 done (e.g. "open").
 */
public class ProgressButton2 extends AppCompatTextView {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_DONE = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int state;

    public ProgressButton2(Context context) {
        this(context, null);
    }

    public ProgressButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        this.state = STATE_PROGRESS;
        invalidate();
    }

    public int getProgress() { return progress; }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public int getState() { return state; }

    public void setCurrentText(CharSequence text) { setText(text); }

    public void setCurrentText(int resId) { setText(resId); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_PROGRESS) {
            float r = getHeight() / 2f;
            paint.setColor(getCurrentTextColor());
            paint.setAlpha(40);
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, r, r, paint);
            paint.setAlpha(90);
            rect.set(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(rect, r, r, paint);
        }
        super.onDraw(canvas);
    }
}
