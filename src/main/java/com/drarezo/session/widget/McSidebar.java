/*
 * A vertical letter index. setLetter stores the letters and sizes the view to 20dp per letter, and
 * onDraw draws each letter centred in an equal slot, with a filled circle behind the chosen one.
 * dispatchTouchEvent maps a touch's y to a slot, notifies the listener and shows the letter in the
 * optional dialog TextView. setSelected highlights a letter from outside without notifying anyone.
 * mChoose is the state shared by touch handling, setSelected and drawing.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.util.SizeUtils;
import com.branoro.widget.Sidebar;

public class McSidebar extends View {

    private Paint mPaint = new Paint();
    private String[] mLetter = new String[]{};
    /**
     * -1 means nothing is chosen. A touch outside the letters can store an out-of-range index,
     * which onDraw never matches.
     */
    private int mChoose = -1;
    /**
     * Set only by setLetter; until then it is 0 and there are no letters to draw.
     */
    private int height;
    private TextView mDialog;
    private Sidebar.OnTouchingChangedListener onTouchingChangedListener;
    private Rect rect = new Rect();


    public McSidebar(Context context) {
        super(context);
    }

    public McSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public McSidebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDialog(TextView mDialog) {
        this.mDialog = mDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int h;
        if (mLetter.length > 0) {
            // Each letter gets an equal slot. For example, 8 letters at 20dp give slots of
            // height/8 = 20dp each.
            h = height / mLetter.length;
        } else {
            h = height;
        }

        int blue = getResources().getColor(R.color.blue);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        if (mLetter.length > 0) {
            for (int i = 0; i < mLetter.length; i++) {
                mPaint.setTypeface(Typeface.DEFAULT_BOLD);
                mPaint.setAntiAlias(true);
                mPaint.setColor(0xff7b7b7b);
                mPaint.setTextSize(textSize);

                // Bounds come from the first character only, so every letter must be non-empty.
                // rect.height() - rect.bottom equals -rect.top, the glyph's rise above the
                // baseline, which centres the glyph box vertically in its slot.
                mPaint.getTextBounds(mLetter[i], 0, 1, rect);
                int bottom = rect.height() - rect.bottom;
                float xPos = (getWidth() - mPaint.measureText(mLetter[i])) / 2;
                float yPos = h * i + h / 2 - rect.height() / 2 + bottom;
                if (mChoose != -1 && mChoose == i) {
                    mPaint.setColor(blue);
                    mPaint.setFakeBoldText(true);
                    float xcen = getWidth() / 2f;
                    float yCen = h * i + h / 2f;
                    float raidus = h / 2f;
                    canvas.drawCircle(xcen, yCen, raidus, mPaint);
                    mPaint.setColor(0xFFFFFFFF);
                }

                canvas.drawText(mLetter[i], xPos, yPos, mPaint);
                // reset clears typeface, colour and size, which is why they are set again at the
                // top of every iteration.
                mPaint.reset();// 重置画笔
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mLetter.length > 0) {
            int action = event.getAction();
            int oldChoose = mChoose;
            float y = event.getY();
            float vh = height;
            // Example: height 400, y=250 and 10 letters give index 6. The int cast truncates
            // toward zero, so a y slightly above the top still yields 0.
            int c = (int) (y / vh * mLetter.length);// 点击y坐标所占总高度的比例*字母数组的长度就等于点击的字母索引

            switch (action) {
                // On release the dialog hides, but mChoose is kept, so the letter stays
                // highlighted.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    invalidate();
                    if (mDialog != null) {
                        mDialog.setVisibility(View.INVISIBLE);
                    }
                    break;

                default:
                    // The listener and dialog fire only when the slot changes, and only for an
                    // index inside the array.
                    if (c != oldChoose) {
                        if (c >= 0 && c < mLetter.length) {
                            if (onTouchingChangedListener != null) {
                                onTouchingChangedListener.onTouchingChanged(mLetter[c]);
                            }
                            if (mDialog != null) {
                                mDialog.setText(mLetter[c]);
                                mDialog.setVisibility(View.VISIBLE);
                            }
                        }
                        mChoose = c;
                        invalidate();
                    }
                    break;
            }
            // Every event is consumed, even when there are no letters.
            return true;
        }
        return true;
    }

    public void setOnTouchingChangedListener(
            Sidebar.OnTouchingChangedListener onTouchingChangedListener) {
        this.onTouchingChangedListener = onTouchingChangedListener;
    }

    public void setLetter(String... letter) {
        this.mLetter = letter;
        // getLayoutParams must already be non-null, so the view needs a parent or layout params
        // before this is called.
        height = SizeUtils.dp2px(getContext(), 20.f) * letter.length;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
        invalidate();
    }

    /**
     * If letters repeat, the last match wins. With no match, the selection clears to -1. The touch
     * listener is not called.
     */
    public void setSelected(String letter) {
        mChoose = -1;
        for (int i = 0; i < mLetter.length; i++) {
            if (TextUtils.equals(mLetter[i], letter)) {
                mChoose = i;
            }
        }
        invalidate();
    }

    public interface OnTouchingChangedListener {
        void onTouchingChanged(String s);
    }

}
