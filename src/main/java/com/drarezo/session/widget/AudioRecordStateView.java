/*
 * Centered overlay that shows the state of a voice recording. Its states are recording, with
 * elapsed seconds and an animated icon; a withdraw prompt; a warning that hides itself after a
 * second; and a countdown. A once-per-second RxJava timer on the main thread tracks elapsed time,
 * redraws the recording UI only in the recording state, and calls OnFinishListener when the
 * maximum is reached. The static helpers find or create one instance inside an activity's content
 * view, so callers switch states through show, showCountDown and hide without holding a reference.
 */
package com.drarezo.session.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.drarezo.mobile.sdk.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AudioRecordStateView extends FrameLayout {

    @IntDef({State.COUNTDOWN,State.INVALID, State.RECORDING,State.WITHDRAW})
    public @interface State {
        int RECORDING = 0;//录制中
        int WITHDRAW = 1;//准备撤销
        int INVALID = 2;//无效
        int COUNTDOWN = 3;//倒数
    }

    public static final int MAX_RECORD_TIME = 60;
    /**
     * Recording limit in seconds. The timer's last tick and the point where the countdown begins,
     * 10 seconds earlier, both follow from it.
     */
    private int maxRecordTime = MAX_RECORD_TIME;
    private ImageView icon;
    private TextView description;
    private TextView countdownTv;
    private TextView timeTv;
    /**
     * Live timer subscription; null or disposed means no timer is running.
     */
    private Disposable timingTask;
    /**
     * Elapsed whole seconds from the last tick; stopTiming resets it to 0.
     */
    private long duration;
    @State
    private int mState;
    private OnFinishListener mOnFinishListener;

    public AudioRecordStateView(Context context) {
        this(context, null);
    }

    public AudioRecordStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.p_session_layout_audio_state_view, this);
        icon = findViewById(R.id.icon);
        countdownTv = findViewById(R.id.countdown_tv);
        timeTv = findViewById(R.id.time);
        description = findViewById(R.id.description);
    }

    public void startTiming(){
        if (timingTask== null||timingTask.isDisposed()) {
            // Emits 0, 1, … up to maxRecordTime, the first at once and then one per second; with
            // 60 that is 61 ticks over 60 seconds. A timer that is still running is left alone, so
            // calling this again never restarts the count.
            timingTask = Observable.intervalRange(0, AudioRecordStateView.this.maxRecordTime+1, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                AudioRecordStateView.this.duration = aLong;
                // The count keeps running in the withdraw and countdown states, but only the
                // recording state redraws from it.
                if (mState==State.RECORDING) {
                    refreshRecordUI();
                }
                // Fires once, on the final tick, after which the timer completes.
                if (aLong >= AudioRecordStateView.this.maxRecordTime) {
                    if (mOnFinishListener != null) {
                        mOnFinishListener.onFinish();
                    }
                }
            });
        }
    }

    public void stopTiming(){
        if (timingTask!=null) {
            timingTask.dispose();
            // The reset happens only when a timer was ever created.
            duration = 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTiming();
        super.onDetachedFromWindow();
    }

    public void setInvalidState(String message) {
        mState = State.INVALID;
        icon.setImageResource(R.drawable.p_session_ic_audio_record_warning);
        icon.setVisibility(VISIBLE);
        timeTv.setVisibility(GONE);
        countdownTv.setVisibility(GONE);
        description.setText(message);
        stopTiming();
        // Hides after one second only if no other state was set in the meantime, so switching back
        // to recording keeps the view shown.
        postDelayed(()->{
            if (mState == State.INVALID) {
                setVisibility(GONE);
            }
        },1000);
    }

    public void setState(@State int state) {
        mState = state;
        switch (state){
            case State.RECORDING:
                icon.setImageResource(R.drawable.p_session_audio_recording);
                // Redraws before starting the timer so the view is filled at once. If a timer is
                // already running, its current count is shown and keeps going.
                refreshRecordUI();
                startTiming();
                break;
            case State.WITHDRAW:
                icon.setImageResource(R.drawable.p_session_ic_audio_record_withdraw);
                icon.setVisibility(VISIBLE);
                countdownTv.setVisibility(GONE);
                timeTv.setVisibility(GONE);
                description.setText(R.string.p_session_audio_record_withdraw);
                break;
            case State.INVALID:
                icon.setImageResource(R.drawable.p_session_ic_audio_record_warning);
                icon.setVisibility(VISIBLE);
                timeTv.setVisibility(GONE);
                countdownTv.setVisibility(GONE);
                description.setText(R.string.p_session_audio_record_warning);
                stopTiming();
                postDelayed(()->{
                    if (mState == State.INVALID) {
                        setVisibility(GONE);
                    }
                },1000);
                break;
            case State.COUNTDOWN:
                icon.setVisibility(INVISIBLE);
                timeTv.setVisibility(GONE);
                countdownTv.setVisibility(VISIBLE);
                // Uses this view's own count; showCountDown then overwrites the text with the
                // caller's values.
                countdownTv.setText(String.valueOf(maxRecordTime - duration));
                description.setText(getContext().getString(R.string.p_session_max_audio_record_format,maxRecordTime));
                break;
        }
    }

    /**
     * Sets the countdown text from the caller's numbers (55 of 60 shows 5) and changes neither
     * mState nor the timer.
     */
    public void updateCountDown(long duration, long maxRecordTime) {
        icon.setVisibility(INVISIBLE);
        timeTv.setVisibility(GONE);
        countdownTv.setVisibility(VISIBLE);
        countdownTv.setText(String.valueOf(maxRecordTime - duration));
        description.setText(getContext().getString(R.string.p_session_max_audio_record_format,maxRecordTime));
    }

    public long getDuration() {
        // Converts seconds to milliseconds: 12 ticks report 12000.
        return duration * 1000;
    }

    private void refreshRecordUI() {
        // With a limit of 60, seconds 0 to 49 show elapsed time such as 49'' with the icon
        // animating. From 50 on, the icon is hidden and stopped, and the countdown shows 60 − 50 =
        // 10 down to 0.
        if (duration<maxRecordTime-10){
            timeTv.setVisibility(VISIBLE);
            icon.setVisibility(VISIBLE);
            setAnim(icon.getDrawable(),true);
            countdownTv.setVisibility(GONE);
            timeTv.setText(String.format(Locale.getDefault(),"%d''",duration));
            description.setText(R.string.p_session_audio_recording);

        }else {
            timeTv.setVisibility(GONE);
            icon.setVisibility(INVISIBLE);
            setAnim(icon.getDrawable(),false);
            countdownTv.setVisibility(VISIBLE);
            timeTv.setText(String.format(Locale.getDefault(),"%d''",duration));
            countdownTv.setText(String.valueOf(maxRecordTime - duration));
            description.setText(getContext().getString(R.string.p_session_max_audio_record_format,maxRecordTime));
        }
    }

    /**
     * Only an AnimationDrawable is started or stopped; other drawables, such as the warning icon,
     * are left as they are.
     */
    private void setAnim(Drawable drawable, boolean run) {
        if(drawable instanceof AnimationDrawable){
            if(run)
                ((AnimationDrawable) drawable).start();
            else
                ((AnimationDrawable)drawable).stop();
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    public static void showCountDown(Activity context, long duration, long maxRecordTime) {
        AudioRecordStateView stateView = findView(context);
        stateView.setVisibility(VISIBLE);
        stateView.setState(State.COUNTDOWN);
        stateView.updateCountDown(duration, maxRecordTime);
    }

    public static void show(Activity context, @State int state) {
        AudioRecordStateView stateView = findView(context);
        stateView.setVisibility(VISIBLE);
        stateView.setState(state);
    }

    public static void show(Activity context,@State int state, String description) {
        AudioRecordStateView stateView = findView(context);
        stateView.setVisibility(VISIBLE);
        // INVALID goes through setInvalidState, so the caller's message replaces the default
        // warning text.
        if (state==State.INVALID){
            stateView.setInvalidState(description);
        }else {
            stateView.setState(state);
        }
    }

    public static void hide(Activity context) {
        AudioRecordStateView stateView = findView(context);
        stateView.setVisibility(GONE);
        // Stopping the timer also resets the duration, so the next recording counts from 0.
        stateView.stopTiming();
    }

    public static AudioRecordStateView findView(Activity context) {
        // The cast requires the activity's content root to be a FrameLayout.
        FrameLayout rootView = context.getWindow().getDecorView().findViewById(android.R.id.content);
        View target = rootView.findViewById(R.id.audio_state_view);
        if (target == null) {
            AudioRecordStateView stateView = new AudioRecordStateView(context);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // A new view is added centered at wrap-content size and returned directly.
            rootView.addView(stateView, layoutParams);
            return stateView;
        } else {
            // The id is expected on a view whose direct parent is the state view, as the cast
            // requires; when the lookup finds nothing, another view is added.
            return (AudioRecordStateView) target.getParent();
        }
    }

}
