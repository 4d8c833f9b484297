/*
 * Shows one voice message as a play/pause icon, a seek bar sized by duration, a duration label and
 * an error description, and drives a shared AudioManager. play(IMMessage) fetches the file through
 * Glide, stores its path and calls togglePlay, which starts, pauses, resumes or closes playback
 * and registers this view as the manager's play listener. Listener callbacks (onBind, onPlay,
 * onProgress, onPause, onFinish) then update the icon state and the seek bar, whose units are
 * whole seconds while the manager works in milliseconds. Paused positions are kept in preferences
 * per message id so bindByMessage and togglePlay can restore them. Attach and detach re-bind or
 * drop the listener so recycled views follow the file they show.
 */
package com.drarezo.session.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.FileState;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.McPreferences;
import com.drarezo.util.SizeUtils;
import com.branoro.glide.GlideApp;
import com.branoro.glide.McUri;
import com.branoro.glide.listener.ImUriRequestListener;
import com.branoro.glide.model.IMUriLoader;
import com.branoro.glide.target.FileTarget;
import com.branoro.transfer.Transfer;
import com.branoro.transfer.TransferStateInfo;

import java.io.File;

/**
 * 音频播放view
 */
public class McAudioView extends LinearLayout implements SensorEventListener, AudioManager.OnAudioPlayListener {
    /**
     * Extra drawable states merged into the icon through setImageState, so the icon's state-list
     * drawable can show the error or playing look.
     */
    private static final int[] STATE_ERROR = new int[]{R.attr.mc_file_state_error};
    private static final int[] STATE_PLAYING = new int[]{R.attr.audio_state_playing};
    /**
     * Duration label formats chosen by the durationType attribute: TYPE_SECOND prints whole
     * seconds, TYPE_MINUTE uses DateUtils elapsed-time format.
     */
    private static final int TYPE_SECOND = 1;
    private static final int TYPE_MINUTE = 2;

    private final ImageView mProgressStateIcon;
    private final SeekBar mAudioProgress;
    private final TextView mDurationTv;
    private final TextView mDescriptionTv;
    private final AudioManager mAudioManager;

    /**
     * Duration in whole seconds; it also decides whether the seek bar is used (above 15) and how
     * wide it is drawn.
     */
    private int mDuration;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    private SensorManager mSensorManager;
    /**
     * Absolute path of this view's audio file; compared with the manager's playing file to decide
     * whether playback belongs to this view.
     */
    private String filePath;
    /**
     * Set by play(IMMessage) and cleared on the first loaded file, so the Glide target starts
     * playback only once per request.
     */
    private boolean onClick = false;
    /**
     * When false, the next onBind with op 0 or unBind keeps the bar where it is instead of zeroing
     * it; onBind with op 0 sets it back to true.
     */
    private boolean needResetProgress = true;
    private Context context;

    private boolean mAlwaysShowProcess = false;
    private boolean mProcessDraggable = true;
    /**
     * Seek bar touches are swallowed unless the bar is draggable and this flag is true; it turns
     * on once playback or a saved position is bound.
     */
    private boolean mProcessActive = false;
    private boolean mStopOnDetached = false;
    private TextView mAudioTxt;

    private IMMessage mCurMessage;
    /**
     * 听筒/扬声器模式图标
     */
    private ImageView mModeIcon;
    private float mDurationTextSize;
    private int mDurationTextColor;
    /**
     * 语音时长类型
     */
    private int mDurationType;
    /**
     * Defaults to Integer.MIN_VALUE in the constructor, so Math.max in setDuration picks the
     * computed width unless an attribute supplies a minimum.
     */
    private int mProcessMinWidth;
    private boolean mShowModeChanged;
    private int mProcessTintColor;
    private int mIconTintColor;
    private int mThumbColor;
    private boolean mGoneProgress;
    private View mProcessLayout;
    private int mDescriptionTextColor;

    public McAudioView(Context context) {
        this(context, null);
    }

    public McAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    public McAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.McAudioView);
        // The duration attribute is read in seconds, the same unit setDuration stores after
        // dividing milliseconds by 1000.
        mDuration = typedArray.getInt(R.styleable.McAudioView_duration, 0);
        mProcessMinWidth = typedArray.getDimensionPixelSize(R.styleable.McAudioView_process_min_width, Integer.MIN_VALUE);
        mDurationTextColor = typedArray.getColor(R.styleable.McAudioView_durationTextColor, Color.BLACK);
        mDescriptionTextColor = typedArray.getColor(R.styleable.McAudioView_descriptionTextColor, Color.BLACK);
        // A tint colour of 0 means the attribute is absent; the tint setters below run only for
        // non-zero values, leaving the drawables' own tint otherwise.
        mProcessTintColor = typedArray.getColor(R.styleable.McAudioView_processTint, 0);
        mIconTintColor = typedArray.getColor(R.styleable.McAudioView_iconTint, 0);
        mThumbColor = typedArray.getColor(R.styleable.McAudioView_thumbTint, 0);
        mDurationType = typedArray.getInteger(R.styleable.McAudioView_durationType, TYPE_SECOND);
        mAlwaysShowProcess = typedArray.getBoolean(R.styleable.McAudioView_alwaysShowProcess, false);
        mProcessDraggable = typedArray.getBoolean(R.styleable.McAudioView_processDraggable, true);
        // Default size is 16dp converted to pixels, which is why setTextSize below uses
        // COMPLEX_UNIT_PX.
        mDurationTextSize = typedArray.getDimension(R.styleable.McAudioView_durationTextSize, SizeUtils.dp2px(context, 16));
        mShowModeChanged = typedArray.getBoolean(R.styleable.McAudioView_showModeChanged, true);
        mGoneProgress = typedArray.getBoolean(R.styleable.McAudioView_goneProgress, false);
        typedArray.recycle();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        int space = context.getResources().getDimensionPixelSize(R.dimen.mc_px_15);
        setPadding(space, 0, space, 0);
        LayoutInflater.from(context).inflate(R.layout.p_session_audio_layout, this, true);
        mProcessLayout = findViewById(R.id.process_layout);
        mProgressStateIcon = findViewById(R.id.audio_state_icon);
        mAudioProgress = findViewById(R.id.audio_progress);
        mDurationTv = findViewById(R.id.audio_length);
        mDescriptionTv = findViewById(R.id.description);
        mAudioTxt = findViewById(android.R.id.text1);
        mAudioManager = AudioManager.get();
        mDurationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDurationTextSize);
        // Returning true consumes the touch, so the seek bar cannot be dragged when dragging is
        // disabled or no playback or saved position is bound yet.
        mAudioProgress.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !mProcessDraggable || !mProcessActive;
            }
        });
        // The icon refreshes the speaker/receiver icon first, then toggles playback, restoring any
        // saved position for the current message.
        mProgressStateIcon.setOnClickListener(v -> {
            setMode(mAudioManager.getPlayMode());
            togglePlay(true);
        });
        if (mProcessTintColor != 0) {
            setProcessTint(mProcessTintColor);
        }
        if (mIconTintColor != 0) {
            setIconTint(mIconTintColor);
        }
        if (mThumbColor != 0) {
            setThumbTint(mThumbColor);
        }
        setDurationTextColor(mDurationTextColor);
        setDescriptionTextColor(mDescriptionTextColor);
        // The bar starts inactive so it ignores touches until a callback or setStartPos activates
        // it.
        setAudioProgressActive(false);
        mAudioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing while the thumb is dragged stops progress callbacks from moving the
                // thumb under the finger.
                if (isAudioPlaying(filePath)) {
                    mAudioManager.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final int progress = seekBar.getProgress();
                //拖动停止
                if (isAudioPlaying(filePath)) {
                    // The bar counts seconds and seekTo takes milliseconds, so a thumb released at
                    // 12 seeks to 12000.
                    mAudioManager.seekTo(progress * 1000);
                } else {
                    //如果当前播放的不是绑定的这，开始去播放这个
                    bindAudioListener(false);
                    mAudioManager.play(filePath, progress * 1000);
                }
            }
        });
        // When the context is a LifecycleOwner the view is added as an observer of its lifecycle.
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().addObserver(this);
        }
    }

    private boolean isWithSeekBar() {
        // The bar is used only when the build flag is on and either alwaysShowProcess is set or
        // the clip is longer than 15 seconds; a 15-second clip has none, a 16-second one does.
        return ((mAlwaysShowProcess || mDuration > 15) && BuildConfigHelper.fAudioProgress());
    }

    /**
     * 播放音频
     *
     * @param restoreTheMessageProgress 是否恢复消息的播放进度
     */
    public void togglePlay(boolean restoreTheMessageProgress) {
        // Decides between starting this view's file from scratch or acting on the playback it
        // already owns.
        boolean belongToMe = isAudioPlaying(filePath);
        if (!belongToMe) {
            //切换到另一个音频播放
            if (mAudioManager.isPlaying()) {
                // Another file is playing, so it is closed before this one starts.
                mAudioManager.close();
            }
            int pos = 0;
            if (restoreTheMessageProgress) {
                //恢复上次进度
                pos = getPlayProgress(mCurMessage);
            }
            // A restored position must survive the op 0 onBind that precedes playback, so the
            // reset is skipped once.
            if (pos > 0) {
                //如果有进度，不要播放前复位了
                needResetProgress = false;
            }
            bindAudioListener();
            mAudioManager.play(filePath, pos);
        } else {
            if (mAudioManager.isPlaying()) {
                // With a seek bar, tapping pauses and stores the position in milliseconds so a
                // later tap resumes there; without one, tapping stops playback entirely.
                if (isWithSeekBar()) {
                    //保存播放了多久
                    mAudioManager.pause();
                    savePlayedProgressToMessage(mCurMessage, mAudioManager.getCurrentPosition());
                } else {
                    mAudioManager.close();
                }
            } else {
                // This view's file is loaded but not playing, so the manager resumes it.
                mAudioManager.play();
            }
        }
    }

    private void savePlayedProgressToMessage(IMMessage msg, int position) {
        if (msg == null) {
            MLog.i("[语音暂停]暂停播放,保存播放进度失败,msg 为 null!");
            return;
        }
        // The key combines a fixed prefix with the message id, so each message keeps its own
        // position in milliseconds; getPlayProgress reads the same key.
        McPreferences.Companion.getDefault().putInt("EXTRA_AUDIO_PLAYED_PROGRESS_" + msg.getId(), position);
        MLog.i("[语音暂停]暂停播放,保存播放进度:msg:" + msg.getId() + ",pos:" + position);
    }

    /**
     * Returns 0 for a null message, a missing key or any exception, and 0 means start from the
     * beginning in togglePlay and setStartPos.
     */
    private int getPlayProgress(IMMessage msg) {
        try {
            if (msg == null) {
                MLog.i("[语音暂停]获取保存播放进度,msg 为 null!");
                return 0;
            }
            int value = McPreferences.Companion.getDefault().getInt("EXTRA_AUDIO_PLAYED_PROGRESS_" + msg.getId(), 0);
            MLog.i("[语音暂停]获取保存播放进度:msg:" + msg.getId() + ",pos:" + value);
            return value;
        } catch (Exception e) {
            MLog.e(e);
        }
        return 0;
    }

    public void setDuration(long duration) {
        // Milliseconds are truncated to whole seconds: 15999 ms becomes 15 and so gets no seek
        // bar.
        mDuration = (int) (duration / 1000);
        if (mDurationType == TYPE_SECOND) {
            // In seconds mode 45 seconds shows as 45", in minutes mode DateUtils shows 75 seconds
            // as 01:15.
            mDurationTv.setText(mDuration + "\"");
        } else {
            mDurationTv.setText(DateUtils.formatElapsedTime(mDuration));
        }
        if (isWithSeekBar()) {
            mAudioProgress.setVisibility(VISIBLE);
            mProgressStateIcon.setEnabled(true);
            mProgressStateIcon.setClickable(true);
        } else {
            // Without the bar, the icon stays enabled only when the audio-progress build flag is
            // off; in both cases it no longer takes clicks.
            if (!BuildConfigHelper.fAudioProgress()) {
                mProgressStateIcon.setEnabled(true);
            } else {
                mProgressStateIcon.setEnabled(false);
            }
            // INVISIBLE keeps the bar's space so short clips still get a width-scaled bubble;
            // goneProgress collapses it instead.
            mAudioProgress.setVisibility(mGoneProgress ? GONE : INVISIBLE);
            mProgressStateIcon.setClickable(false);
        }
        // The width is scaled only while no text is shown, because setAudioText makes the whole
        // view fill its parent when text is present.
        if (mAudioTxt == null || mAudioTxt.getVisibility() != VISIBLE) {
            ViewGroup.LayoutParams layoutParams = mAudioProgress.getLayoutParams();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Width grows linearly up to 45% of the screen at 30 seconds: on a 1080 px screen 10
            // seconds gives 10/30*1080*0.45 = 162 px.
            int width = Math.max(mProcessMinWidth, (int) (mDuration * 1.0f / 30 * dm.widthPixels * 0.45f));
            layoutParams.width = width;
            // Clips longer than 30 seconds are capped at 45% of the screen width, 486 px on a 1080
            // px screen, ignoring the minimum width.
            if (mDuration > 30) {
                layoutParams.width = (int) (dm.widthPixels * 0.45f);
            }
            mAudioProgress.setLayoutParams(layoutParams);
        }
        // The maximum is in seconds, matching the seconds passed to setProgress by the callbacks.
        mAudioProgress.setMax(mDuration);
    }

    private void registerSensor() {
        mPowerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // The wake lock and sensor listener are created here; onSensorChanged relies on mWakeLock,
        // so events are handled only after this runs.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, getClass().getName());
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (mPowerManager != null && mWakeLock != null && mSensorManager != null) {

            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Releases the wake lock only if held, because releasing an unheld lock throws, and clears the
     * references so a later registerSensor starts fresh.
     */
    private void unregisterSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mPowerManager = null;
        mWakeLock = null;
        mSensorManager = null;
    }

    public void play(String transferId) {
        // Nothing happens when the transfer id is unknown, or when the playing file already
        // matches this view's path.
        TransferStateInfo transferStateInfo = Transfer.queryById(transferId);
        if (transferStateInfo != null) {
            if (mAudioManager.isPlaying()) {
                if (!isAudioPlaying(filePath)) {
                    mAudioManager.play(transferStateInfo.getFilePath());
                }
            } else {
                mAudioManager.play(transferStateInfo.getFilePath());
            }
        }
    }

    public void play(IMMessage message) {
        // Marks that the next loaded file should start playing; the FileTarget clears it so
        // repeated resource deliveries do not restart playback.
        onClick = true;
        GlideApp.with(this).asFile().load(McUri.toImUri(message).build())
                .apply(new RequestOptions()
                        .set(IMUriLoader.MSG, message))
                .listener(new ImUriRequestListener<File>() {
                    // Returning true from the error callbacks reports the failure as handled, so
                    // the view shows the expired or error state instead of the target's failure
                    // path.
                    @Override
                    public boolean onExpire(Object model, Target<File> target, boolean isFirstResource) {
                        setDescriptionTextColor(Color.BLACK);
                        setErrorState(FileState.ERROR_EXPIRE);
                        return true;
                    }

                    @Override
                    public boolean onBucketIdError(Object model, Target<File> target, boolean isFirstResource) {
                        setDescriptionTextColor(Color.BLACK);
                        setErrorState(FileState.ERROR_BUCKET);
                        return true;
                    }

                    @Override
                    public boolean onFileError(int transferStatus, Object model, Target<File> target, boolean isFirstResource) {
                        setErrorState(FileState.ERROR);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        setErrorState(FileState.DONE);
                        // Returning false lets the loaded file reach the FileTarget below, which
                        // starts playback.
                        return false;
                    }
                })
                .into(new FileTarget<View>(this) {

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        if (onClick) {
                            onClick = false;
                            // The cached file path becomes this view's identity for
                            // isAudioPlaying, so it must be set before togglePlay.
                            filePath = resource.getAbsolutePath();
                            setMode(mAudioManager.getPlayMode());
                            togglePlay(true);
                        }
                    }
                });
    }

    public void changeToReceiver() {
        // Switching is skipped when the manager already reports mode 3; the receiver icon is set
        // before the route changes.
        if (mAudioManager.getPlayMode() != 3) {
            mModeIcon.setImageResource(R.drawable.p_session_audio_icon_receiver);
            mAudioManager.changeToReceiver();
        }
    }

    public void changeToSpeaker() {
        if (mAudioManager.getPlayMode() != 0) {
            mAudioManager.changeToSpeaker();
        }
    }

    public void changeToHeadset() {
        mAudioManager.changeToHeadset();
    }

    public void setExpire(boolean expire) {
        // Maps a boolean onto the two states it needs: expired, or no error at all.
        setErrorState(expire ? FileState.ERROR_EXPIRE : FileState.NONE);
    }

    public void setErrorState(FileState errorState) {
        // The view is disabled for any error, but only bucket and expire errors swap the player
        // for a description; a plain ERROR keeps the player visible.
        setEnabled(!(errorState == FileState.ERROR || errorState == FileState.ERROR_BUCKET || errorState == FileState.ERROR_EXPIRE));
        if (errorState == FileState.ERROR_BUCKET || errorState == FileState.ERROR_EXPIRE) {
            mProgressStateIcon.setImageState(STATE_ERROR, true);
            mDescriptionTv.setVisibility(VISIBLE);
            mProcessLayout.setVisibility(GONE);
            if (errorState == FileState.ERROR_BUCKET) {
                mDescriptionTv.setText(R.string.p_session_file_state_audio_no_authority);
            } else if (errorState == FileState.ERROR_EXPIRE) {
                mDescriptionTv.setText(R.string.p_session_file_state_expired);
                mDescriptionTv.setTextColor(ContextCompat.getColor(getContext(), R.color.p_session_mc_audio_tv));
            }
            ViewGroup.LayoutParams layoutParams = mDescriptionTv.getLayoutParams();
            // The description width is its measured text width plus mc_px_15 of spacing, so the
            // bubble hugs the message.
            layoutParams.width = (int) mDescriptionTv.getPaint().measureText(mDescriptionTv.getText().toString()) + getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_15);
            mDescriptionTv.setLayoutParams(layoutParams);
        } else {
            mProcessLayout.setVisibility(VISIBLE);
            mDescriptionTv.setVisibility(GONE);
        }
    }

    /**
     * One state list tints the icon, thumb and track, while the two labels take only its default
     * colour.
     */
    public void setTint(ColorStateList colorStateList) {
        ImageViewCompat.setImageTintList(mProgressStateIcon, colorStateList);
        DrawableCompat.setTintList(mAudioProgress.getThumb(), colorStateList);
        DrawableCompat.setTintList(mAudioProgress.getProgressDrawable(), colorStateList);
        mDurationTv.setTextColor(colorStateList.getDefaultColor());
        mDescriptionTv.setTextColor(colorStateList.getDefaultColor());
    }

    public void setTint(@ColorInt int tintColor) {
        setTint(ColorStateList.valueOf(tintColor));
    }

    public void setThumbTint(@ColorInt int thumbColor) {
        // The colour is stored as well as applied, mirroring the fields the constructor reads from
        // attributes.
        mThumbColor = thumbColor;
        setThumbTint(ColorStateList.valueOf(thumbColor));
    }

    public void setThumbTint(ColorStateList colorStateList) {
        DrawableCompat.setTintList(mAudioProgress.getThumb(), colorStateList);
    }

    public void setIconTint(@ColorInt int iconColor) {
        mIconTintColor = iconColor;
        setIconTint(ColorStateList.valueOf(iconColor));
    }

    public void setIconTint(ColorStateList colorStateList) {
        ImageViewCompat.setImageTintList(mProgressStateIcon, colorStateList);
    }

    public void setProcessTint(@ColorInt int processColor) {
        mProcessTintColor = processColor;
        setProcessTint(ColorStateList.valueOf(processColor));
    }

    public void setProcessTint(ColorStateList colorStateList) {
        DrawableCompat.setTintList(mAudioProgress.getProgressDrawable(), colorStateList);
    }

    public void setDurationTextColor(@ColorInt int color) {
        mDurationTv.setTextColor(color);
    }

    /**
     * 当前是否正在播放该音频
     */
    public boolean isAudioPlaying(String filePath) {
        // An empty path never counts as playing, so views without a loaded file never claim the
        // manager's playback.
        return !TextUtils.isEmpty(filePath)
                && TextUtils.equals(mAudioManager.getPlayingFile(), filePath);
    }

    public void setDescriptionTextColor(@ColorInt int color) {
        mDescriptionTv.setTextColor(color);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // values[0] is the proximity distance; 0 is treated as the phone held to the ear.
        float distance = sensorEvent.values[0];
        if (0.0f == distance) {
            //距离为0，听筒模式
            if (!mWakeLock.isHeld()) {
                // The proximity wake lock turns the screen off and is acquired with a 60-second
                // timeout so it cannot stay held indefinitely.
                mWakeLock.acquire(60 * 1000L /*60 seconds*/);
            }
            // The audio route follows the sensor only when the audio-progress build flag is off;
            // otherwise routing is left to the mode icon.
            if (!BuildConfigHelper.fAudioProgress()) {
                mAudioManager.changeToReceiver();
            }
        } else {
            //大于0，扬声器模式
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            if (!BuildConfigHelper.fAudioProgress()) {
                mAudioManager.changeToSpeaker();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * The argument is not read; the icon is chosen from the manager's current mode, and nothing
     * happens when the flag is off, mode switching is hidden or no icon is set.
     */
    public void setMode(int playMode) {
        if (!BuildConfigHelper.fAudioProgress()) {
            return;
        }
        if (!mShowModeChanged) {
            return;
        }
        if (mModeIcon == null) {
            return;
        }
        if (mAudioManager.getPlayMode() == 3) {
            mModeIcon.setImageResource(R.drawable.p_session_audio_icon_speaker);
        } else {
            mModeIcon.setImageResource(R.drawable.p_session_audio_icon_receiver);
        }
    }

    public void setModeIcon(ImageView modeIcon) {
        mModeIcon = modeIcon;
    }

    /**
     * 切换扬声器或听筒模式
     */
    public void switchPlayMode() {
        if (!BuildConfigHelper.fAudioProgress()) {
            return;
        }
        if (!mShowModeChanged) {
            return;
        }
        if (mAudioManager.getPlayMode() == 3) {
            mAudioManager.changeToSpeaker();
        } else {
            mAudioManager.changeToReceiver();
        }
        if (mAudioManager.getPlayMode() == 3) {
            mModeIcon.setImageResource(R.drawable.p_session_audio_icon_speaker);
        } else {
            mModeIcon.setImageResource(R.drawable.p_session_audio_icon_receiver);
        }
    }

    public boolean isPlaying() {
        return isAudioPlaying(filePath);
    }

    /**
     * Called on finish and on detach so callbacks stop reaching a view that no longer owns the
     * playback.
     */
    public void unBindAudioListener() {
        //取消音频播放监听
        mAudioManager.setOnAudioPlayListener(null);
    }

    public void bindAudioListener(boolean needResetProgress) {
        this.needResetProgress = needResetProgress;
        bindAudioListener();
    }

    public void bindAudioListener() {
        mAudioManager.setOnAudioPlayListener(this);
    }

    private void setAudioProgressActive(boolean active) {
        mProcessActive = active;
    }

    @Override
    public void onBind(int op, int pos) {
        //时间 先转换到秒
        int s = pos / 1000;
        setAudioProgressActive(true);
        // Op 0 zeroes the bar unless a restored position must be kept, then re-arms the reset; op
        // 1 jumps to the position and shows the playing state; op 2 keeps the position with the
        // idle icon.
        if (op == 0) {
            if (needResetProgress) {
                mAudioProgress.setProgress(0);
            }
            needResetProgress = true;
            mProgressStateIcon.setImageState(null, true);
        } else if (op == 1) {
            mAudioProgress.setProgress(s);
            mProgressStateIcon.setImageState(STATE_PLAYING, true);
            showSwitchModeIcon(true);
        } else if (op == 2) {
            //保持当前进度
            mAudioProgress.setProgress(s);
            mProgressStateIcon.setImageState(null, true);
        }
    }

    @Override
    public void unBind() {
        setAudioProgressActive(false);
        // A pending restored or dragged position is kept; otherwise the bar returns to 0 as the
        // listener is released.
        if (needResetProgress) {
            mAudioProgress.setProgress(0);
        }
        mProgressStateIcon.setImageState(null, true);
        showSwitchModeIcon(false);
    }

    @Override
    public void onPlay() {
        showSwitchModeIcon(true);
        mProgressStateIcon.setImageState(STATE_PLAYING, true);
        // The playing state may select an AnimationDrawable, which does not animate until start is
        // called.
        Drawable drawable = mProgressStateIcon.getDrawable();
        Drawable curDrawable = drawable.getCurrent();
        if (curDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) curDrawable).start();
        }
        setAudioProgressActive(true);
    }

    @Override
    public void onStart() {
        mProgressStateIcon.setImageState(STATE_PLAYING, true);
        showSwitchModeIcon(true);
        setAudioProgressActive(true);
    }

    @Override
    public void onProgress(int pos) {
        int s = pos / 1000;
        mAudioProgress.setProgress(s);
        mProgressStateIcon.setImageState(STATE_PLAYING, true);
    }

    @Override
    public void onPause() {
        //暂停
        mProgressStateIcon.setImageState(null, true);
    }

    @Override
    public void onFinish() {
        showSwitchModeIcon(false);
        // Finishing always zeroes the bar and drops the listener, regardless of needResetProgress.
        mAudioProgress.setProgress(0);
        mProgressStateIcon.setImageState(null, true);
        unBindAudioListener();
    }

    private void showSwitchModeIcon(boolean withProgress) {
        // The mode icon is shown only while audio is active, and only when the build flag and
        // showModeChanged allow it.
        if (!BuildConfigHelper.fAudioProgress()) {
            return;
        }
        if (!mShowModeChanged) {
            return;
        }
        if (mModeIcon != null) {
            mModeIcon.setVisibility(withProgress ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onChangeMode() {
        // Refreshes the mode icon from the manager's current mode after the route changes.
        setMode(0);
    }

    @Override
    public void onStartPlay() {
        //开始播放时 保存当前播放进度归零
        savePlayedProgressToMessage(mCurMessage, 0);
    }

    /**
     * view被回收时要做的
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled view showing the file that is still playing takes the listener back so its
        // bar keeps updating.
        if (isAudioPlaying(filePath)) {
            //回收后语音又复用，获取注册占用监听
            bindAudioListener();
        }
    }

    /**
     * detach后清除当前view绑定的信息
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is dropped only when this view owns the playing file, so detaching a
        // different row never cuts off the row that is playing.
        if (isAudioPlaying(filePath)) {
            unBindAudioListener();
        }
        //主动关一下
        if (mStopOnDetached) {
            mAudioManager.close();
        }
    }

    public void setStartPos(IMMessage msg) {
        // Saved positions are in milliseconds; a stored 30500 draws the bar at 30 and activates it
        // so the thumb can be dragged before playback.
        int pos = getPlayProgress(msg);
        if (pos > 0) {
            mAudioProgress.setProgress(pos / 1000);
            setAudioProgressActive(true);
            MLog.i("[语音暂停]音频UI渲染 msg:" + msg.getId() + " StartPos:" + pos);
        } else {
            mAudioProgress.setProgress(0);
            setAudioProgressActive(false);
        }
    }

    public void bindByMessage(IMMessage msg) {
        // The message must be stored here before togglePlay so restore and save use the right
        // preference key.
        mCurMessage = msg;
        setStartPos(msg);
    }

    @Override
    public void onActivityPause() {
        // Pausing the shared manager stops whatever is playing, not only this view's file.
        mAudioManager.pause();
    }

    @Override
    public void onDestroy() {
        mAudioManager.close();
    }

    public void setAudioText(String audioText) {
        if (mAudioTxt != null) {
            mAudioTxt.setText(audioText);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // With text the view fills its parent width and setDuration stops resizing the bar;
            // empty text reverts to wrap-content.
            if (!TextUtils.isEmpty(audioText)) {
                mAudioTxt.setVisibility(View.VISIBLE);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(layoutParams);
            } else {
                mAudioTxt.setVisibility(View.GONE);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(layoutParams);
            }
        }
    }

    public boolean isShowModeChanged() {
        return mShowModeChanged;
    }

    /**
     * 设置view detach后是否停止播放
     */
    public void setStopOnDetached(boolean stopOnDetached) {
        mStopOnDetached = stopOnDetached;
    }
}
