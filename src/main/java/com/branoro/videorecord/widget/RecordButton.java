/*
 * The round capture button: a tap takes a picture, a long press records until released (at most
 * duration ms, set in seconds) while a ring shows the progress. Releasing before 1.5 s reports a too-short
 * recording. setButtonState limits it to pictures (0x101), videos (0x102) or both (0x103).
 */
package com.branoro.videorecord.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class RecordButton extends View {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;
    private static final long MIN_RECORD = 1500;

    public interface CaptureListener {
        void takePictures();

        void recordShort(long time);

        void recordStart();

        void recordEnd(long time);

        void recordZoom(float zoom);

        void recordError();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private CaptureListener listener;
    private int duration = 10000;
    private int buttonState = BUTTON_STATE_BOTH;
    private long downTime;
    private boolean recording;
    private boolean recordStarted;
    private float progress;

    private final Runnable longPress = () -> {
        if (buttonState == BUTTON_STATE_ONLY_CAPTURE || listener == null) {
            return;
        }
        recording = true;
        recordStarted = true;
        listener.recordStart();
        post(this::tick);
    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCaptureListener(CaptureListener listener) {
        this.listener = listener;
    }

    /** In seconds, as CameraActivity's record time limit. */
    public void setDuration(int duration) {
        this.duration = duration * 1000;
    }

    public void setButtonState(int state) {
        this.buttonState = state;
    }

    private void tick() {
        if (!recording) {
            return;
        }
        long time = SystemClock.uptimeMillis() - downTime - ViewConfiguration.getLongPressTimeout();
        progress = Math.min(1f, time / (float) duration);
        invalidate();
        if (time >= duration) {
            finishRecord(time);
        } else {
            postDelayed(this::tick, 16);
        }
    }

    private void finishRecord(long time) {
        recording = false;
        progress = 0;
        invalidate();
        if (listener == null) {
            return;
        }
        if (time < MIN_RECORD) {
            listener.recordShort(Math.max(0, time));
        } else {
            listener.recordEnd(time);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTime = SystemClock.uptimeMillis();
                recordStarted = false;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (recording) {
                    finishRecord(SystemClock.uptimeMillis() - downTime - ViewConfiguration.getLongPressTimeout());
                } else if (!recordStarted && event.getActionMasked() == MotionEvent.ACTION_UP && listener != null
                        && buttonState != BUTTON_STATE_ONLY_RECORDER) {
                    listener.takePictures();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 12f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFDDDDDD);
        canvas.drawCircle(cx, cy, size / 2f - stroke / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, size / (recording ? 4f : 3f), paint);
        if (recording) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFF1AAD19);
            ring.set(cx - size / 2f + stroke / 2, cy - size / 2f + stroke / 2, cx + size / 2f - stroke / 2, cy + size / 2f - stroke / 2);
            canvas.drawArc(ring, -90, 360 * progress, false, paint);
        }
    }
}
