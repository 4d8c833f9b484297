/*
 * Draws a vertical column of index letters and turns finger movement over it into letter
 * selections. The letters fill the top three quarters of the view's height in equal slots. onDraw
 * stores that height, and dispatchTouchEvent then uses it to map a touch's y position to a slot
 * index. Both share the chosen index: touch or setLetter writes it, and onDraw paints that letter
 * in white on a filled circle. Each new slot under the finger goes to the listener and is shown in
 * the optional dialog TextView, which is hidden again on release.
 */
package com.branoro.widget;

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
import android.widget.TextView;

import com.drarezo.mobile.sdk.R;

public class Sidebar extends View {

    private TextView mDialog;

    private Paint mPaint = new Paint();
    private int singleHeight;
    private int height;
    private String[] letters = {};
    /**
     * -1 means nothing is highlighted; touch can also store an index outside the letters array,
     * which likewise highlights nothing.
     */
    private int choose = -1;
    private Rect rect = new Rect();
    private OnTouchingChangedListener onTouchingChangedListener;

    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setDialog(TextView mDialog) {
        this.mDialog = mDialog;
    }

    public Sidebar(Context context) {
        super(context);
    }

    public Sidebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only three quarters of the height is used; with a measured height of 400 and 20 letters,
        // each slot is 15 pixels tall.
        height = getMeasuredHeight()*3/4;

        if (letters.length > 0) {
            singleHeight = height / letters.length;
        } else {
            singleHeight = height;
        }

        int blue = getResources().getColor(R.color.blue);

        float textSize = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12f, getResources().getDisplayMetrics());

        if (letters.length > 0) {
            for (int i = 0; i < letters.length; i++) {
                mPaint.setTypeface(Typeface.DEFAULT_BOLD);
                mPaint.setAntiAlias(true);
                mPaint.setColor(0xff7b7b7b);
                mPaint.setTextSize(textSize);
                // Bounds come from the first character only, so every entry needs at least one
                // character.
                mPaint.getTextBounds(letters[i], 0, 1, rect);
                // This equals -rect.top, so placing y at the slot centre minus half the text
                // height plus this offset centres the glyph bounds in the slot.
                int fontBaseLine = rect.height() - rect.bottom;//字体基线
                float x = (getWidth() - mPaint.measureText(letters[i])) / 2;
                float y = singleHeight * i + singleHeight / 2f - rect.height() / 2f + fontBaseLine;
                // 如果当前触摸的字母索引 == 将要画的字母的索引i， 就改变颜色，并把字体加粗
                if (choose != -1 && choose == i) {
                    mPaint.setColor(blue);
                    mPaint.setFakeBoldText(true);
                    canvas.drawCircle(getWidth()/2f, singleHeight * i + singleHeight / 2f ,singleHeight / 2f, mPaint);
                    mPaint.setColor(0xffffffff);
                }
                canvas.drawText(letters[i], x, y, mPaint);
                // Clears the fake bold and colour of a highlighted letter, which is why the paint
                // is set up again at the top of each pass.
                mPaint.reset();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.length > 0) {
            final int action = event.getAction();
            final int oldChoose = choose;
            final float y = event.getY();
            // Uses the height from the last draw. With height 300 and 26 letters, y = 150 gives
            // (int)(150/300*26) = 13; touches below the drawn area give indexes past the end.
            int c = (int) (y / height * letters.length);

            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // choose is not reset here, so the last touched letter stays highlighted after
                    // release.
                    invalidate();  // 刷新界面，在onDraw方法中 不去设置每个Index的颜色
                    if (mDialog!=null) {
                        mDialog.setVisibility(INVISIBLE);
                    }
                    break;
                default:

                    // The listener fires only when the slot changes, so moving within one letter
                    // does not repeat the callback.
                    if (c != oldChoose) // 如果触摸的位置发生了改变
                    {
                        if (c >= 0 && c < letters.length) // 如果要绘制的在0 -- index + 1 之间
                        {
                            if (null != onTouchingChangedListener) {
                                onTouchingChangedListener.onTouchingChanged(letters[c]);
                            }
                            if (mDialog != null) {
                                mDialog.setText(letters[c]);
                                mDialog.setVisibility(View.VISIBLE);
                            }
                        }
                        choose = c;
                        invalidate(); // 刷新界面，在onDraw方法中 去设置每个Index的颜色，把当前触摸到的字母加粗加深
                    }
                    break;
            }
        }

        // Consumes every touch event, even when there are no letters.
        return true;
    }

    /**
     * 设置触摸回调
     */
    public void setOnTouchingChangedListener(OnTouchingChangedListener onTouchingChangedListener) {
        this.onTouchingChangedListener = onTouchingChangedListener;
    }

    public interface OnTouchingChangedListener {
        void onTouchingChanged(String s);
    }

    /**
     * Selects the matching letter without calling the listener; a letter not in the array leaves
     * the current choice as it is.
     */
    public void setLetter(String letter) {
        if (TextUtils.isEmpty(letter) || letters == null || letters.length <= 0) {
            return;
        }
        for (int i = 0; i < letters.length; i++) {
            if (TextUtils.equals(letter, letters[i])) {
                choose = i;
                break;
            }
        }
        invalidate();
    }
}
