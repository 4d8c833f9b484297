/*
 * Voice-only recording page: holding the VoiceRecognizeImage button records audio through the
 * shared AudioManager, and releasing it either sends the file path with its duration or discards
 * the file. The button's callbacks run a fixed sequence. First they check permission and start the
 * recorder, then hide the parent's tabs and text layouts and show the VoiceRecordStateUtils
 * overlay. On finish or cancel they stop the recorder, restore the layouts and report to the
 * parent listener. A release whose duration is under 1000 deletes the file and is reported as too
 * short.
 */
package com.drarezo.session.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarezo.base.BaseFragment;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.AudioRecordStateView;
import com.drarezo.session.widget.VoiceRecognizeImage;
import com.drarezo.session.widget.VoiceRecordStateUtils;

/**
 * 纯语音
 */
public class ChatVoiceOnlyFragment extends BaseFragment{

    private String TAG = ChatVoiceFragment.class.getSimpleName();
    VoiceRecognizeImage btnVoice;
    TextView tvPress;

    /**
     * Length of the last recording as read from utils; it is reset to 0 at each start.
     */
    private long duration;
    /**
     * Path of the kept recording, or null when the recording was discarded or never made.
     */
    private String voiceFile;
    private VoiceRecordStateUtils utils;
    private ChatVoiceFragment.OnChatVoiceListener mOnChatVoiceListener;

    public static ChatVoiceOnlyFragment newInstance() {
        return new ChatVoiceOnlyFragment();
    }

    /**
     * The listener is the parent's shared OnChatVoiceListener; without it, the button can never
     * start recording.
     */
    public static ChatVoiceOnlyFragment newInstance(ChatVoiceFragment.OnChatVoiceListener mOnChatVoiceListener ) {
        ChatVoiceOnlyFragment chatVoiceOnlyFragment = new ChatVoiceOnlyFragment();
        chatVoiceOnlyFragment.setListener(mOnChatVoiceListener);
        return chatVoiceOnlyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_voice_only, container, false);
        btnVoice = view.findViewById(R.id.btn_voice);
        tvPress = view.findViewById(R.id.tv_press);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The overlay helper reports the drag-to-cancel state, and the button switches its pressed
        // colour between two fixed colours to match.
        utils = new VoiceRecordStateUtils(getActivity(), new VoiceRecordStateUtils.OnRecordViewListener() {
            @Override
            public void onFinish() {
                btnVoice.finish();
            }

            @Override
            public void onCancel(boolean cancel) {
                if (cancel) {// 取消录音
                    btnVoice.setPressedColor(Color.parseColor("#FF4A4E"));
                } else {
                    btnVoice.setPressedColor(Color.parseColor("#4981D2"));
                }
            }
        });
        btnVoice.setOnAudioRecognizeListener(new VoiceRecognizeImage.OnAudioRecognizeListener() {
            @Override
            public boolean startRecognize() {
                Log.i(TAG,"startRecognize");
                duration = 0;
                voiceFile =  null;
                // The listener and permission are checked before the recorder is touched, so
                // startRecord runs only when both pass. Returning false tells the button that
                // recording did not begin.
                if (mOnChatVoiceListener != null && mOnChatVoiceListener.checkPermission() && ChatVoiceOnlyFragment.this.startRecord()) {
                    setPressStatusView(true);
                    mOnChatVoiceListener.setTabsStatus(View.INVISIBLE);
                    mOnChatVoiceListener.onShowButtonLayoutVisibility(View.INVISIBLE);
                    mOnChatVoiceListener.onShowInputLayoutVisibility(View.INVISIBLE);
                    mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);
                    // The parent is notified last, after its layouts are hidden.
                    mOnChatVoiceListener.startRecord();
                    utils.show(btnVoice);
                    return true;
                }
                return false;
            }

            @Override
            public void cancelRecognize() {
                Log.i(TAG,"cancelRecognize");
                // The duration is read before the recorder stops. stopRecord(true) deletes the
                // file, which leaves voiceFile null.
                duration = utils.getDuration();
                voiceFile = stopRecord(true);
                setDefaultStatusView();
                if (mOnChatVoiceListener != null) {
                    mOnChatVoiceListener.setTabsStatus(View.VISIBLE);
                    mOnChatVoiceListener.onShowButtonLayoutVisibility(View.VISIBLE);
                    mOnChatVoiceListener.onShowInputLayoutVisibility(View.VISIBLE);
                    mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);
                    // For example, a duration of 800 is reported as too short,
                    // while exactly 1000 or 1500 is not.
                    mOnChatVoiceListener.cancelRecord(duration < 1000l);
                }
                utils.hide();
            }

            @Override
            public void finishRecognize() {
                Log.i(TAG,"finishRecognize");
                duration = utils.getDuration();
                // The overlay is hidden before the branch, so both outcomes start with it closed.
                utils.hide();
                // For example, 1500 keeps the file and sends its path with the duration, while 800
                // takes the else branch.
                if (duration >= 1000l) {
                    // This is the only place the recording is kept. The path is read from
                    // AudioManager after stop.
                    voiceFile = stopRecord(false);
                    if (mOnChatVoiceListener != null) {
                        setDefaultStatusView();
                        mOnChatVoiceListener.setTabsStatus(View.VISIBLE);
                        mOnChatVoiceListener.onShowButtonLayoutVisibility(View.VISIBLE);
                        mOnChatVoiceListener.onShowInputLayoutVisibility(View.VISIBLE);
                        mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);
                        mOnChatVoiceListener.finishRecord();
                        // voiceFile is null if stopping or the path lookup threw, because
                        // stopRecord then returns null.
                        mOnChatVoiceListener.onSend(voiceFile, duration);
                    }

                } else {
                    // Shows an AudioRecordStateView notice, then discards the recording.
                    AudioRecordStateView.show(getActivity(), 2);
                    voiceFile = stopRecord(true);
                    setDefaultStatusView();
                    if (mOnChatVoiceListener != null) {
                        mOnChatVoiceListener.setTabsStatus(View.VISIBLE);
                        mOnChatVoiceListener.onShowButtonLayoutVisibility(View.VISIBLE);
                        mOnChatVoiceListener.onShowInputLayoutVisibility(View.VISIBLE);
                        mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);

                        // A release below the threshold is always reported as too short.
                        mOnChatVoiceListener.cancelRecord(true);
                    }
                }
            }

            @Override
            public void onMove(float y) {
                if (utils != null) {
                    utils.move(y);
                }
            }

            @Override
            public boolean isCancel(float y) {
                return utils.isCancel(y);
            }
        });
    }

    /**
     * The hint text is shown only while the button is not pressed.
     */
    private void setPressStatusView(boolean isPress) {
        btnVoice.setPressed(isPress);
        tvPress.setVisibility(!isPress ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 恢复默认状态
     */
    private void setDefaultStatusView() {
        tvPress.setVisibility(View.VISIBLE);
        btnVoice.setVisibility(View.VISIBLE);
    }

    /**
     * Closes any previous session, prepares the recorder with a fixed argument of 60, and reports
     * failure only when start throws. A false result makes startRecognize refuse the press.
     */
    private boolean startRecord() {
        boolean result = false;
        AudioManager.get().close();
        AudioManager.get().ready(60);
        try {
            AudioManager.get().start();
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Always stops first. With withDelete the file is removed and null is returned; on any
     * exception the file is deleted and null is returned. A path comes back only when both stop
     * and the path lookup succeed without deletion.
     */
    private String stopRecord(boolean withDelete) {
        String url = null;
        try {
            AudioManager.get().stop();
            url = AudioManager.get().getAudioFilePath();
            if (withDelete) {
                AudioManager.get().deleteOldFile();
                url = null;
            }
        } catch (Exception e) {
            AudioManager.get().deleteOldFile();
        }
        return url;
    }

    public void setListener(ChatVoiceFragment.OnChatVoiceListener mOnChatVoiceListener) {
        this.mOnChatVoiceListener = mOnChatVoiceListener;
    }
}
