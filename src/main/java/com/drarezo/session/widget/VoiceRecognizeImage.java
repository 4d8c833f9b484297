/*
 * Press-and-hold record button. A long press asks OnAudioRecognizeListener to start recognition.
 * After that, vertical drags are reported as an upward offset, and release either finishes or
 * cancels depending on isCancel. The flag field ties these phases together: performLongClick sets
 * it, onTouchEvent reports moves and release results only while it is true, and onDraw animates
 * the outer ring only then. An optional OnTimerListener gets a start call, per-second ticks from
 * an Rx interval, and a finish or stop.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.drarezo.mobile.sdk.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class VoiceRecognizeImage extends AppCompatImageView {

    private Paint paint;
    private Paint outPaint;
    private int pressedColor;
    private boolean isAnim;
    private OnAudioRecognizeListener onAudioRecognizeListener;
    /**
     * 上一次X的坐标
     */
    private float mX;
    /**
     * Latest touch coordinates, set on down and on moves while recording; finish reuses them for
     * its synthetic cancel event.
     */
    private float mY;
    private int outCircleColor = Color.parseColor("#2600aeff");
    private int inCircleColor = Color.parseColor("#ff00aeff");
    /**
     * Fill drawCycle uses while the view is selected. init replaces the initial value with
     * pressedColor, and setPressedColor can override it until the next release.
     */
    private int tempColor = inCircleColor;

    /**
     * -1 means no icon, so both drawCycle and drawImage skip the icon.
     */
    private int iconResId = -1;

    /**
     * Y at ACTION_DOWN. Drag offsets are measured from it and are positive when the finger is
     * above the starting point.
     */
    public float touchY;
    /**
     * True only between a long press the listener accepted and the next up or cancel. It gates
     * move reports, the release callbacks, the timer stop and the outer-ring animation.
     */
    private boolean flag;
    /**
     * Delay in milliseconds between outer-ring animation frames.
     */
    private int FRAME_TIME = 10;
    private int threshold = 100;
    /**
     * Frame counter for the outer ring. It is reset to 0 when recording starts or ends, and when
     * the ring reaches full width.
     */
    int outProgress = 0;
    private OnTimerListener onTimerListener;

    private Disposable timingTask;

    /**
     * In seconds; the timer counts from startRecordTime up to this value, inclusive.
     */
    private long maxRecordTime = 60;
    private long startRecordTime = 0;


    public VoiceRecognizeImage(Context context) {
        this(context, null);
    }

    public VoiceRecognizeImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecognizeImage(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        setHapticFeedbackEnabled(true);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }


    /**
     * 获取触屏事件处理器
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh press clears flag, so no earlier recording state carries into it.
                flag = false;
                mX = event.getX();
                touchY = mY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (flag && onAudioRecognizeListener != null) {
                    int pointerIndex = event.getActionIndex(); //获取第一根按在屏幕上的手指的index
                    mX = event.getX(pointerIndex); //获取手指第一次按下的事件
                    mY = event.getY(pointerIndex);
                    // Positive when the finger has moved up: down at y=200 and a move to y=150
                    // gives 50.
                    float dy = touchY - mY;
                    onAudioRecognizeListener.onMove(dy);
                }
                // Moves still go to the superclass right away, so its long-press and pressed-state
                // tracking keep working.
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The timer is stopped only for a press that actually started recording.
                if (onTimerListener != null && flag) {
                    onTimerListener.onStop();
                    stopTiming();
                }
                this.setSelected(false);
                if (flag && onAudioRecognizeListener != null) {
                    this.flag = false;
                    outProgress = 0;
                    int pointerIndex = event.getActionIndex(); //获取第一根按在屏幕上的手指的index
                    event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);
                    float rawY = event.getRawY();
                    //默认是绿色
                    if (!isAnim) {
                        // With animation off, the selected fill goes back to pressedColor, so a
                        // setPressedColor override lasts only until this release.
                        tempColor = pressedColor;
                    }
                    // Uses the last offset seen during a move, not the release coordinates read
                    // above. A release with no prior move therefore passes 0.
                    if (onAudioRecognizeListener.isCancel(touchY - mY)) {
                        onAudioRecognizeListener.cancelRecognize();
                    } else {
                        onAudioRecognizeListener.finishRecognize();
                    }
                }
                break;
            default:
                // Other actions, such as extra pointers, are consumed here without reaching the
                // superclass.
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutside(float x, float y) {
        return x < 0 || y < (0 - threshold) || x > getWidth()
                || y > getHeight();
    }


    @Override
    public boolean performLongClick() {
        // True only if a listener exists and startRecognize accepts. Otherwise the long press
        // still reaches the superclass, but nothing records.
        flag = onAudioRecognizeListener != null && onAudioRecognizeListener.startRecognize();
        if (flag) {
            outProgress = 0;
            getParent().requestDisallowInterceptTouchEvent(true);
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            // Selection drives the tinted fill in drawCycle and is cleared on release.
            setSelected(true);
            postInvalidate();
            if (onTimerListener != null) {
                // The listener gets the full maxRecordTime before the first tick arrives.
                onTimerListener.onStart(maxRecordTime);
                startTiming();
            }
        }
        return super.performLongClick();
    }

    public void setOnAudioRecognizeListener(
            OnAudioRecognizeListener onAudioRecognizeListener) {
        // Long-click must be enabled for performLongClick to fire, and that is what begins
        // recording.
        this.setLongClickable(true);
        this.onAudioRecognizeListener = onAudioRecognizeListener;
    }

    public void setOnTimerFinishListener(long maxRecordTime, OnTimerListener onTimerListener) {
        // Resets the start offset so the next timing run counts from zero.
        this.startRecordTime = 0;
        this.maxRecordTime = maxRecordTime;
        this.onTimerListener = onTimerListener;
    }

    /**
     * Takes effect at the next startTiming; an interval that is already running keeps its original
     * range.
     */
    public void updateTimer(long startRecordTime, long maxRecordTime) {
        this.startRecordTime = startRecordTime;
        this.maxRecordTime = maxRecordTime;
    }

    public void startTiming() {
        // A live subscription is left running, so repeated calls never stack intervals.
        if (timingTask == null || timingTask.isDisposed()) {
            // Emits startRecordTime, startRecordTime+1 and so on up to maxRecordTime, the first at
            // once and then one per second. Example: start 55 and max 60 give 6 values: 55 to 59
            // become onTime ticks, and 60 triggers onFinish.
            timingTask = Observable.intervalRange(startRecordTime, maxRecordTime - startRecordTime + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Long l) -> {
                        if (l < maxRecordTime) {
                            if (onTimerListener != null) {
                                onTimerListener.onTime(l, maxRecordTime);
                            }
                        } else {
                            if (onTimerListener != null) {
                                // onFinish fires on the value equal to maxRecordTime, and the
                                // subscription is then disposed.
                                onTimerListener.onFinish();
                                stopTiming();
                            }
                        }
                    });
        }
    }

    public void stopTiming() {
        // Disposing keeps the reference; startTiming treats a disposed task as absent and creates
        // a new one.
        if (timingTask != null) {
            timingTask.dispose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTiming();
        super.onDetachedFromWindow();
    }


    /**
     * 需要取消
     */
    public void finish() {
        // Builds an ACTION_CANCEL at the last known touch point and sends it through
        // dispatchTouchEvent. Cancelling therefore follows the same path as a real cancel: timer
        // stop, deselection, and the isCancel-based finish or cancel callback.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mX, mY, 0);
        dispatchTouchEvent(cancelEvent);
    }

    private void init(Context ctx, AttributeSet attrs) {
        // Animation defaults to on; any color or icon left unset in attributes keeps the field's
        // initial value.
        TypedArray arrs = ctx.obtainStyledAttributes(attrs, R.styleable.VoiceRecognizeButton);
        outCircleColor = arrs.getColor(R.styleable.VoiceRecognizeButton_vrbOutCircleColor, outCircleColor);
        inCircleColor = arrs.getColor(R.styleable.VoiceRecognizeButton_vrbInCircleColor, inCircleColor);
        iconResId = arrs.getResourceId(R.styleable.VoiceRecognizeButton_vrbIcon, iconResId);
        isAnim = arrs.getBoolean(R.styleable.VoiceRecognizeButton_vrbAnim, true);
        pressedColor = arrs.getColor(R.styleable.VoiceRecognizeButton_vrbPressedColor, Color.parseColor("#ff00aeff"));
        // The TypedArray is recycled after its last read, so no attribute may be read below this
        // line.
        arrs.recycle();

        tempColor = pressedColor;
        paint = new Paint();
        paint.setColor(inCircleColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);// 设置画笔的锯齿效果

        outPaint = new Paint();
        outPaint.setColor(outCircleColor);
        outPaint.setStyle(Paint.Style.STROKE);
        outPaint.setAntiAlias(true);// 设置画笔的锯齿效果
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With animation on, the inner circle and icon are always drawn, and the expanding ring
        // only while recording. With it off, a single full-width circle holds everything.
        if (isAnim) {
            drawInCycle(canvas);
            drawImage(canvas);
            if (flag) {
                drawOutCycle(canvas);
            }
        } else {
            drawCycle(canvas);
        }
    }

    public void setPressedColor(int color) {
        // Only drawCycle reads tempColor, and only while selected, so this has no visible effect
        // when animation is on.
        tempColor = color;
        postInvalidate();
    }

    private void drawCycle(Canvas canvas) {
        int centerX = getWidth() / 2;
        float radius = getWidth() / 2f;
        // The centre uses the width for both axes, so the circle assumes a square view.
        paint.setColor(isSelected() ? tempColor : inCircleColor);
        canvas.drawCircle(centerX, centerX, radius, paint);
        if (-1 != iconResId) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), iconResId);
            // Wrapping and mutating lets the white tint apply to this drawable instance without
            // changing the shared drawable state.
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(drawable, Color.WHITE);

            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, w, h);
            canvas.save();
            // Offsetting by half the intrinsic size centres the icon: in a 48 px view, a 24 px
            // icon is drawn at 12,12.
            canvas.translate(centerX - w / 2f, centerX - h / 2f);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 画外部的按压圈
     *
     * @param canvas
     */
    private void drawOutCycle(Canvas canvas) {
        int centerX = getWidth() / 2;
        float innerRadius = getWidth() * 0.85f / 2f;
        float radius = getWidth() / 2f - innerRadius;
        // Example: width 200 gives innerRadius 85 and a ring band of 15. Each frame adds 0.25 px,
        // so after 60 frames the stroke fills the band and outProgress wraps to 0.
        float step = radius / 60;
        outProgress++;
        step = outProgress * step;
        if (step >= radius) {
            outProgress = 0;
        }
        step = Math.min(radius, step);
        outPaint.setStrokeWidth(step);
        // The stroke is centred on the path, so adding half its width keeps the ring's inner edge
        // at innerRadius as it grows outward.
        canvas.drawCircle(centerX, centerX, innerRadius + step / 2f, outPaint);
        // Schedules the next frame. The loop continues only while onDraw keeps calling this
        // method, which happens only while flag is true.
        postInvalidateDelayed(FRAME_TIME);
    }

    /**
     * 画内部的背景
     *
     * @param canvas
     */
    private void drawInCycle(Canvas canvas) {
        int centerX = getWidth() / 2;
        // The inner circle covers 85 percent of the width, leaving the outer band for the ring.
        float radius = getWidth() * 0.85f / 2f;
        canvas.drawCircle(centerX, centerX, radius, paint);
    }


    /**
     * 画icon
     *
     * @param canvas
     */
    private void drawImage(Canvas canvas) {
        if (-1 != iconResId) {
            int centerX = getWidth() / 2;
            Drawable drawable = ContextCompat.getDrawable(getContext(), iconResId);
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(drawable, Color.WHITE);

            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, w, h);
            canvas.save();
            canvas.translate(centerX - w / 2f, centerX - h / 2f);
            drawable.draw(canvas);
            canvas.restore();
        }

    }


    /*********************************
     * Interface
     **************************************/
    public interface OnAudioRecognizeListener {
        /**
         * 开始录音
         */
        boolean startRecognize();

        /**
         * 移动状态
         */
        void onMove(float y);

        /**
         * 录音取消
         */
        void cancelRecognize();

        /**
         * 完成录音
         */
        void finishRecognize();

        /**
         * 是否取消当前的录音操作
         */
        boolean isCancel(float y);
    }


    /**
     * onStart comes first, then one onTime per second. onFinish follows when the count reaches the
     * maximum, and onStop when a recording press is released.
     */
    public interface OnTimerListener {
        void onStart(long time);

        void onTime(long time, long maxTime);

        void onFinish();

        void onStop();
    }
}
