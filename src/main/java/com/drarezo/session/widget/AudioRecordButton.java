/*
 * Hold-to-record button. A long press asks the listener whether recording may start, and only if
 * it may does the button block parent interception, vibrate, switch its text and select itself.
 * While recording, each move reports whether the finger is outside the button. On release or
 * cancel, the listener is told to finish or cancel depending on where the finger ended. finish and
 * cancel inject synthetic cancel events, so recording can be ended from code through the same
 * release path.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.drarezo.mobile.sdk.R;

/**
 * 录音按钮
 */

public class AudioRecordButton extends AppCompatTextView{

    private static final String TAG = "AudioRecordButton";

    /**
     * Pixels the finger may travel above the button's top before it counts as outside; the other
     * sides have no margin.
     */
    private int threshold = 200;

    /**
     * True only between a long press whose startRecord returned true and the next release or
     * cancel.
     */
    private boolean flag;

    private OnAudioRecordListener mOnAudioRecordListener;

    /**
     * Last touch position. On release, mY replaces the release Y when that Y equals the raw screen
     * Y.
     */
    private float mX;
    private float mY;

    public AudioRecordButton(Context context) {
        this(context,null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.p_session_chatting_voice_bg_selector);
        setHapticFeedbackEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears any recording state left from the previous one.
                flag = false;
                mX = event.getX();
                mY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //触发了长按再执行
                if(flag){
                    // Moves before the long press fires, or when no recording started, are not
                    // reported.
                    if(mOnAudioRecordListener!=null){
                        int actionIndex = event.getActionIndex();
                        mX = event.getX(actionIndex);
                        mY = event.getY(actionIndex);
                        mOnAudioRecordListener.onMove(isOutside(mX,mY));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setSelected(false);
                // setSelected(false) runs on every release, but the listener hears only about
                // gestures that began a recording. flag is cleared first, so a repeated cancel
                // does nothing.
                if(flag && mOnAudioRecordListener!=null){
                    flag = false;
                    int actionIndex = event.getActionIndex();
                    float up_x = event.getX(actionIndex);
                    float up_y = event.getY(actionIndex);
                    setText(R.string.p_session_audio_record_normal);
                    // When the local Y equals the raw screen Y, the last recorded touch Y is used
                    // for the vertical test instead.
                    boolean isScrollWindow = up_y==event.getRawY();
                    float actualCompareY = isScrollWindow ? mY : up_y;
                    if(isOutside(up_x, actualCompareY)){
                        mOnAudioRecordListener.cancelRecord();
                    }else{
                        mOnAudioRecordListener.finishRecord();
                    }
                }
                break;
            // Other actions, such as extra pointers going down, are consumed without reaching the
            // default handling.
            default:
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutside(float up_x, float actualCompareY) {
        // Compares the given view-local coordinates with the button's own bounds. Above the top
        // counts as outside only beyond threshold, while anything below the bottom or past either
        // side counts at once.
        return (-actualCompareY > threshold) ||
                actualCompareY > getHeight()||
                up_x  < 0||
                up_x > getWidth();
    }

    @Override
    public boolean performLongClick() {
        //判断是否允许录音
        flag = mOnAudioRecordListener!=null && mOnAudioRecordListener.startRecord();
        if(flag) {
            // Keeps a scrolling parent from taking over the moves that follow and ending the
            // gesture with a cancel.
            getParent().requestDisallowInterceptTouchEvent(true);
            // This flag makes the device vibrate even when haptic feedback is turned off in system
            // settings.
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            setText(R.string.p_session_audio_record_pressed);
            setSelected(true);
        }
        return super.performLongClick();
    }

    public void setOnAudioRecordListener(OnAudioRecordListener onAudioRecordListener) {
        // Long-click must be enabled for performLongClick, and so recording, to fire.
        setLongClickable(true);
        mOnAudioRecordListener = onAudioRecordListener;
    }

    public interface OnAudioRecordListener {
        /**
         * 准备开始录制
         */
        boolean startRecord();

        /**
         * 手指移动事件，由于离开按钮外面所触发，可再次返回按钮区域，此时判断文案
         * @param isOutside 按钮外面
         */
        void onMove(boolean isOutside);

        /**
         * 录制完成
         */
        void finishRecord();

        /**
         * 取消录制
         */
        void cancelRecord();
    }

    /**
     * 使用MotionEvent模拟在按钮当前位置结束录音
     */
    public void finish() {
        // Cancel event at the button's top-left corner in its own coordinates. The injected event's
        // raw Y equals its local Y, so the stored Y is used and is set to the same point.
        mY = 0;
        dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0,0));
    }

    /**
     * 使用MotionEvent模拟在按钮外结束录音，以取消录音
     */
    public void cancel() {
        // Coordinates of -1 put X left of the button's left edge, so the release path calls
        // cancelRecord.
        dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, -1, -1,0));
    }

}
