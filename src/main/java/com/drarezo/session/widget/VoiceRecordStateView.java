/*
 * Shows the recording state of a voice message: a sound animation, an elapsed-seconds counter and
 * a hint that switches between "recording" and "cancel" styling. startRecording puts the view into
 * the recording look, starts the sound animation and starts a one-second timer. Each tick stores
 * the elapsed seconds in duration and refreshes the counter, and the last tick notifies the finish
 * listener. stop halts the animation and the timer and resets duration. setRecording and setCancel
 * only restyle the view and record mState, so a caller can toggle them while the timer keeps
 * running.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarezo.mobile.sdk.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VoiceRecordStateView extends FrameLayout {
    /**
     * Default limit in seconds; the instance copy maxRecordTime is what the timer and hints read.
     */
    public final static int MAX_RECORD_TIME = 60;
    /**
     * Elapsed whole seconds, taken from the timer's tick value; getDuration converts it to
     * milliseconds.
     */
    private long duration;
    private View root;
    private ImageView icon;
    private TextView timeTv;
    private TextView description;
    private ImageView ivSound;
    /**
     * Live timer subscription; it stays non-null after disposal, so its disposed state decides
     * whether a new timer may start.
     */
    private Disposable timingTask;
    private OnFinishListener mOnFinishListener;
    private int maxRecordTime = MAX_RECORD_TIME;
    private int mState = State.RECORDING;

    public VoiceRecordStateView(Context context) {
        this(context, null);
    }

    public VoiceRecordStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.p_session_layout_video_state_view, this);
        root = findViewById(R.id.video_state_view);
        icon = findViewById(R.id.icon);
        ivSound = findViewById(R.id.iv_sound);
        timeTv = findViewById(R.id.time);
        description = findViewById(R.id.description);
    }

    private void startTiming() {
        // Guards against a second timer when startRecording is called while one is still running.
        if (timingTask == null || timingTask.isDisposed()) {
            // Emits 0 through maxRecordTime inclusive, the first at once and then every second.
            // With a limit of 60 that is 61 ticks, the last arriving 60 seconds after start.
            timingTask = Observable.intervalRange(0, maxRecordTime + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        duration = aLong;
                        refreshRecordUI();
                        // True only on the final tick, so the listener fires once per timer run,
                        // at the limit.
                        if (aLong >= maxRecordTime) {
                            if (mOnFinishListener != null) mOnFinishListener.onFinish();
                        }
                    });
        }
    }

    private void stopTiming() {
        if (timingTask != null) {
            timingTask.dispose();
            // Reset here means getDuration returns 0 after stop. Callers must read it before
            // stopping.
            duration = 0;
        }
    }

    public void stop() {
        setAnim(ivSound.getDrawable(), false);
        stopTiming();
    }

    @State
    public int getState() {
        return mState;
    }

    public void startRecording() {
        setRecording();
        ivSound.setImageResource(R.drawable.p_session_voice_recording);
        setAnim(ivSound.getDrawable(), true);
        startTiming();
    }

    public void setRecording() {
        mState = State.RECORDING;
        root.setBackgroundResource(R.drawable.p_session_ic_audio_state_background_normal);
        icon.setImageResource(R.drawable.p_session_audio_status_view_icon_normal);
        timeTv.setText(String.format(Locale.getDefault(), "%d''", duration));
        // The limit warning replaces the hint in the last ten seconds. With a limit of 60, a
        // duration of 50 or more shows the max-length text.
        if (duration >= maxRecordTime - 10) {
            description.setText(getContext().getString(R.string.p_session_max_audio_record_format, maxRecordTime));
        } else {
            description.setText(getContext().getString(R.string.p_session_voice_touch_up_cancel));
        }
    }

    public void setCancel() {
        mState = State.WITHDRAW;
        root.setBackgroundResource(R.drawable.p_session_ic_audio_state_background_cancel);
        icon.setImageResource(R.drawable.p_session_audio_status_view_icon_delete);
        timeTv.setText(String.format(Locale.getDefault(), "%d''", duration));
        if (duration >= maxRecordTime - 10) {
            description.setText(getContext().getString(R.string.p_session_max_audio_record_format, maxRecordTime));
        } else {
            description.setText(getContext().getString(R.string.p_session_voice_release_up_cancel));
        }
    }

    private void refreshRecordUI() {
        // Before the warning threshold only the counter changes, so the hint set by setRecording
        // or setCancel stays in place.
        timeTv.setText(String.format(Locale.getDefault(), "%d''", duration));
        if (duration >= maxRecordTime - 10) {
            description.setText(getContext().getString(R.string.p_session_max_audio_record_format, maxRecordTime));
        }
    }

    private void setAnim(Drawable drawable, boolean isRecording) {
        AnimationDrawable animationDrawable;
        // Drawables that are not frame animations are ignored, so start and stop do nothing for
        // them.
        if (drawable instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) drawable;
        } else {
            return;
        }
        if (isRecording) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * 录音状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int RECORDING = 0;
        int WITHDRAW = 1;
    }

    public long getDuration() {
        // Seconds to milliseconds. A stored 12 returns 12000.
        return duration * 1000;
    }
}
