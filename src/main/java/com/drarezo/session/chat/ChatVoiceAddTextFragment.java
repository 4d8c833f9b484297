/*
 * Runs a hold-to-talk voice input screen that records audio and runs speech recognition at the
 * same time, then lets the user send the text, the voice clip or both. Pressing the voice image
 * starts the recorder and the recognizer together, and partial and final recognized text is pushed
 * to the host listener. On release, a recording of at least one second is kept and the send/clear
 * buttons replace the press hint; a shorter one is deleted and the screen resets. The timer
 * callbacks write duration, which the release handler then reads. Every exit path releases or
 * stops the recognizer and restores the host's tabs and layouts.
 */
package com.drarezo.session.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseFragment;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.utils.voice.OnVoiceRecognizeListener;
import com.drarezo.session.utils.voice.VoiceRecognizeUtils;
import com.drarezo.session.widget.AudioRecordStateView;
import com.drarezo.session.widget.VoiceRecognizeImage;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;

import java.util.concurrent.TimeUnit;

/**
 * 录音界面 可以带语音识别的功能
 */
public class ChatVoiceAddTextFragment extends BaseFragment {
    private static final String TAG = "ChatVoiceFragment";
    VoiceRecognizeImage btnVoice;
    TextView tvLanguage;
    TextView tvPress;
    View btnSend;
    View btnClear;
    View btnSendVoice;

    /**
     * Position in the language string array; it also picks the recognition locale, where 0 means
     * zh-CN and any other value means en-US.
     */
    int index = 0;
    private String[] language;

    ChatVoiceFragment.OnChatVoiceListener mOnChatVoiceListener;

    /**
     * Committed recognized text: final results are appended here, and onClickSend or setMessage
     * may overwrite it with edited text.
     */
    private String message;
    /**
     * Latest partial result; it is never folded into message, which only takes final results.
     */
    private String tempMessage;
    /**
     * Path of the kept recording, or null when the recording was discarded or cleared.
     */
    private String voiceFile;
    /**
     * Recording length in milliseconds, so 1000 here is the one-second threshold that decides
     * whether a take is kept.
     */
    private long duration;

    private final long MAX_TIME = 60L;
    /**
     * True only while a finished recording is held on screen for editing; startRecognize, clear
     * and both send buttons reset it.
     */
    private boolean intercept = false;

    public ChatVoiceAddTextFragment() {
    }

    public static ChatVoiceAddTextFragment newInstance() {
        return new ChatVoiceAddTextFragment();
    }

    public static ChatVoiceAddTextFragment newInstance(ChatVoiceFragment.OnChatVoiceListener listener) {
        return newInstance(0, listener);
    }

    /**
     * The listener is required for any recording to start, because startRecognize returns false
     * when it is null.
     */
    public static ChatVoiceAddTextFragment newInstance(int index, ChatVoiceFragment.OnChatVoiceListener listener) {
        ChatVoiceAddTextFragment fragment = new ChatVoiceAddTextFragment();
        fragment.setListener(listener);
        fragment.setIndex(index);
        return fragment;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_voice_add_text, container, false);
        btnVoice = view.findViewById(R.id.btn_voice);
        tvLanguage = view.findViewById(R.id.tv_current_language);
        tvPress = view.findViewById(R.id.tv_press);
        btnSend = view.findViewById(R.id.btn_send);
        btnClear = view.findViewById(R.id.btn_clear);
        btnSendVoice = view.findViewById(R.id.btn_send_voice);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The array is loaded here, after onCreateView, so setDefaultLanguage can only index it
        // once the view exists.
        language = getResources().getStringArray(R.array.p_session_voice_language);
        tvLanguage.setText(language[index]);
        // The send/clear group starts hidden; it appears only after a kept recording.
        setGroupSendVisibility(View.GONE);
        btnVoice.setOnAudioRecognizeListener(new VoiceRecognizeImage.OnAudioRecognizeListener() {
            @Override
            public boolean startRecognize() {
                Log.i(TAG, "startRecognize");
                // Each new press wipes the text, file and edit state of the previous take.
                message = "";
                tempMessage = "";
                voiceFile = null;
                intercept = false;
                // Nothing starts unless the host grants permission and a network connection is
                // present.
                if (mOnChatVoiceListener != null && mOnChatVoiceListener.checkPermission()) {

                    if (!NetworkUtils.isConnected(getContext())) {
                        ToastUtils.showShort(getContext(), R.string.tips_network_fail);
                        return false;
                    }

                    // The recorder starts first; if recognition then fails, stopRecord(true)
                    // deletes the partial file so no orphan clip is left.
                    boolean ret = startRecord();
                    if (ret) {
                        ret = onStartRecognize();
                        if (ret) {
                            setPressStatusView(true);
                            // On success the host switches to tab status 4 and shows the line
                            // layout, the same state finishRecognize keeps for a kept take.
                            mOnChatVoiceListener.setTabsStatus(4);
                            mOnChatVoiceListener.onShowButtonLayoutVisibility(View.GONE);
                            mOnChatVoiceListener.onShowLineLayoutVisibility(View.VISIBLE);
                            return true;
                        }
                        stopRecord(true);
                    }
                }
                return false;
            }

            @Override
            public void cancelRecognize() {
                Log.i(TAG, "cancelRecognize");
                // A cancel always discards the recording and its length, however long it ran.
                duration = 0;
                VoiceRecognizeUtils.getInstance().stopRecognize();
                voiceFile = stopRecord(true);
                setDefaultStatusView();
                if (mOnChatVoiceListener != null) {
                    mOnChatVoiceListener.onStopTimer();
                    mOnChatVoiceListener.setTabsStatus(0);
                    mOnChatVoiceListener.onShowButtonLayoutVisibility(View.VISIBLE);
                    mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);
                    mOnChatVoiceListener.onClear();
                }
            }

            @Override
            public void finishRecognize() {
                Log.i(TAG, "finishRecognize");
                VoiceRecognizeUtils.getInstance().stopRecognize();

                // Example: released after 700 ms, duration is 700, so the file is deleted and the
                // screen resets; at 1500 ms the file is kept for editing.
                if (duration >= 1000) {
                    voiceFile = stopRecord(false);//录音结束，停留界面，展示语音文件和语音识别出来的文字，可供重新编辑，编辑结束后一并发送
                    intercept = true;
                    setFinishStatusView();
                    if (mOnChatVoiceListener != null) {
                        mOnChatVoiceListener.setTabsStatus(4);
                        mOnChatVoiceListener.onShowButtonLayoutVisibility(View.GONE);
                        mOnChatVoiceListener.onShowLineLayoutVisibility(View.VISIBLE);
                    }
                } else {
                    voiceFile = stopRecord(true);
                    setDefaultStatusView();
                    if (mOnChatVoiceListener != null) {
                        mOnChatVoiceListener.onStopTimer();
                        mOnChatVoiceListener.setTabsStatus(0);
                        mOnChatVoiceListener.onShowButtonLayoutVisibility(View.VISIBLE);
                        mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);
                        mOnChatVoiceListener.onClear();
                    }
                }
            }

            @Override
            public boolean isCancel(float y) {
                return false;
            }

            @Override
            public void onMove(float y) {

            }
        });

        // The timer reports elapsed and total time, asks the image to finish at MAX_TIME, and
        // writes duration when it stops.
        btnVoice.setOnTimerFinishListener(MAX_TIME, new VoiceRecognizeImage.OnTimerListener() {
            long startTs = 0;
            boolean isFinish = false;

            @Override
            public void onTime(long current, long total) {
                if (mOnChatVoiceListener != null) {
                    mOnChatVoiceListener.onTimer(current);
                }
                // Example: with total 60 and current 52, remain is 8, so the countdown overlay is
                // shown.
                long remain = total - current;
                if (remain <= 10) {
                    AudioRecordStateView.showCountDown(getActivity(), current, total);
                }
            }

            @Override
            public void onFinish() {
                // Marks a stop caused by the time limit, so onStop reports exactly 60000 ms rather
                // than the wall-clock difference.
                isFinish = true;
                btnVoice.finish();
            }

            @Override
            public void onStop() {
                // MAX_TIME is in seconds, duration in milliseconds
                duration = isFinish ? MAX_TIME * 1000 : System.currentTimeMillis() - startTs;
                // A take under one second shows state 2 of the record overlay instead of hiding
                // it.
                if (duration >= 1000) {
                    AudioRecordStateView.hide(getActivity());
                } else {
                    AudioRecordStateView.show(getActivity(), 2);
                }
            }

            @Override
            public void onStart(long time) {
                // The wall-clock start is what onStop subtracts from; onFinishRecognize does not
                // set isFinish, so its duration is also taken from this value.
                startTs = System.currentTimeMillis();
                duration = 0;
                isFinish = false;
                if (mOnChatVoiceListener != null) {
                    mOnChatVoiceListener.onStartTimer(0);
                }
            }
        });

        // Clicks within 500 ms of the previous one are ignored by throttleFirst, here and on the
        // other buttons.
        RxView.clicks(btnClear).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            Log.i(TAG, "btnClear ");
            try {
                // Any failure while deleting is swallowed, but the finally block still forgets the
                // path and length so nothing stale can be sent later.
                AudioManager.get().deleteOldFile();
            } catch (Exception e) {
            } finally {
                voiceFile = null;
                duration = 0;
            }

            setDefaultStatusView();
            intercept = false;
            VoiceRecognizeUtils.getInstance().release();
            if (mOnChatVoiceListener != null) {
                mOnChatVoiceListener.onStopTimer();
                mOnChatVoiceListener.setTabsStatus(0);
                mOnChatVoiceListener.onShowButtonLayoutVisibility(View.VISIBLE);
                mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);
                mOnChatVoiceListener.onClear();
            }
        });

        // Sends the text together with the recording; message may hold edited text set by
        // onClickSend.
        RxView.clicks(btnSend).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            Log.i(TAG, "btnSend ");
            setDefaultStatusView();
            intercept = false;
            VoiceRecognizeUtils.getInstance().release();
            if (mOnChatVoiceListener != null) {
                mOnChatVoiceListener.onStopTimer();
                mOnChatVoiceListener.setTabsStatus(0);
                mOnChatVoiceListener.onShowButtonLayoutVisibility(View.VISIBLE);
                mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);
                mOnChatVoiceListener.onSend(voiceFile, message, duration);
            }
        });

        // Sends only the recording and its length, without the recognized text.
        RxView.clicks(btnSendVoice).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            Log.i(TAG, "btnSendVoice ");
            setDefaultStatusView();
            intercept = false;
            VoiceRecognizeUtils.getInstance().release();
            if (mOnChatVoiceListener != null) {
                mOnChatVoiceListener.onStopTimer();
                mOnChatVoiceListener.setTabsStatus(0);
                mOnChatVoiceListener.onShowButtonLayoutVisibility(View.VISIBLE);
                mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);
                mOnChatVoiceListener.onSend(voiceFile, duration);
            }
        });

        RxView.clicks(tvLanguage).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // The adapter gets the current index so the sheet can reflect the current choice.
            McActionSheet.ListAdapter<String> adapter = new VoiceLanguageAdapter(language, index);
            adapter.setOnItemClickListener(new McActionSheet.OnItemClickListener<String>() {
                @Override
                public void onItemClick(McActionSheet sheet, McActionSheet.ItemHolder holder, String data) {
                    tvLanguage.setText(data);
                    // The new index only takes effect on the next startRecognize, where
                    // onStartRecognize maps it to a locale.
                    index = holder.getAdapterPosition();
                    Log.i(TAG, holder.getAdapterPosition() + "");
                    if (mOnChatVoiceListener != null) {
                        mOnChatVoiceListener.onLanguageSelect(index, data);
                    }
                }
            });
            new McActionSheet.Builder()
                    .setAdapter(adapter)
                    .setCancelTextColor(ContextCompat.getColor(requireContext(), R.color.p_session_chat_audio_change_language_cancel_text))
                    .build()
                    .show(getFragmentManager());
        });
    }

    /**
     * Lets the host end the recording the same way the time limit does, which leads to the image's
     * release handling.
     */
    public void onFinishRecognize() {
        Log.i(TAG, "finishRecognize");
        if (btnVoice != null) {
            btnVoice.finish();
        }
    }

    /**
     * Before onCreateView, only index is stored; the label is set later in onViewCreated from the
     * same index.
     */
    public void setDefaultLanguage(int index) {
        this.index = index;
        if (tvLanguage != null) {
            tvLanguage.setText(language[index]);
        }
    }

    /**
     * The language label and press hint are hidden while recording and restored when released.
     */
    private void setPressStatusView(boolean pressed) {
        btnVoice.setPressed(pressed);
        setGroupDefaultVisibility(pressed ? View.GONE : View.VISIBLE);
    }

    /**
     * This resting state is used after cancel, a short take, clear and both sends.
     */
    private void setDefaultStatusView() {
        setGroupSendVisibility(View.GONE);
        setGroupDefaultVisibility(View.VISIBLE);
        btnVoice.setVisibility(View.VISIBLE);
    }

    /**
     * The voice image is hidden so no new take can start until the user clears or sends.
     */
    private void setFinishStatusView() {
        btnVoice.setPressed(false);
        btnVoice.setVisibility(View.GONE);
        setGroupDefaultVisibility(View.GONE);
        setGroupSendVisibility(View.VISIBLE);
    }

    private void setGroupDefaultVisibility(int visibility) {
        tvLanguage.setVisibility(visibility);
        tvPress.setVisibility(visibility);
    }

    private void setGroupSendVisibility(int visibility) {
        btnClear.setVisibility(visibility);
        btnSendVoice.setVisibility(visibility);
        btnSend.setVisibility(visibility);
    }

    private boolean startRecord() {
        // Any earlier recorder session is closed before a new one is prepared with a limit of 60.
        AudioManager.get().close();
        AudioManager.get().ready(60);
        try {
            AudioManager.get().start();
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The path is returned only when delete is false, or when the first delete throws and the
     * second returns; every other path returns null. A failure in stop or in reading the path also
     * deletes the file and returns null.
     */
    private String stopRecord(boolean delete) {
        String file = null;
        String audioFilePath;
        try {
            AudioManager.get().stop();
            audioFilePath = AudioManager.get().getAudioFilePath();
            if (!delete) {
                return audioFilePath;
            }
        } catch (Exception e) {
            AudioManager.get().deleteOldFile();
            return file;
        }
        try {
            AudioManager.get().deleteOldFile();
            return file;
        } catch (Exception e) {
            // deleting failed: keep the path and try once more
            file = audioFilePath;
        }
        AudioManager.get().deleteOldFile();
        return file;
    }

    /**
     * 开始语音识别
     */
    private boolean onStartRecognize() {
        // Only two locales exist here: index 0 maps to zh-CN and any other index maps to en-US.
        VoiceRecognizeUtils.getInstance().setLanguage(index == 0 ? "zh-CN" : "en-US");
        boolean ret = VoiceRecognizeUtils.getInstance().startRecognize(false, new OnVoiceRecognizeListener() {
            @Override
            public void onStart() {
                Log.i(TAG, "onStartRecognize onStart 开始识别语音");
            }

            @Override
            public void onStop() {
                Log.i(TAG, "onStartRecognize onStop ");
            }

            @Override
            public void onRecognizing(int code, String txt) {
                Log.i(TAG, "onStartRecognize onRecognizing " + code + txt);
                // Only code 0 is shown; any other code is logged and dropped.
                if (code == 0) {
                    if (mOnChatVoiceListener != null && btnVoice != null) {
                        // Callbacks are posted to the voice image so the field updates and
                        // listener calls run on the main thread.
                        btnVoice.post(new Runnable() {
                            @Override
                            public void run() {
                                tempMessage = txt;
                                // The preview is committed text plus the partial result. Example:
                                // message "hello " and partial "wor" show "hello wor" without
                                // changing message.
                                mOnChatVoiceListener.onRecognize(message + txt);
                            }
                        });
                    }
                }
            }

            @Override
            public void onResult(int code, String txt) {
                Log.i(TAG, "onStartRecognize onResult " + code + txt);
                if (code == 0) {
                    if (mOnChatVoiceListener != null && btnVoice != null) {
                        btnVoice.post(new Runnable() {
                            @Override
                            public void run() {
                                // Final results are appended. Example: message "hello " and result
                                // "world" become "hello world", which is also what gets sent.
                                message += txt;
                                mOnChatVoiceListener.onRecognize(message);
                            }
                        });
                    }
                }
            }
        });
        return ret;
    }

    public void setListener(ChatVoiceFragment.OnChatVoiceListener listener) {
        this.mOnChatVoiceListener = listener;
    }

    /**
     * The host reads this to tell whether a finished recording is waiting to be sent or cleared.
     */
    public boolean isIntercept() {
        return intercept;
    }

    /**
     * Replaces message with the edited text, with null or empty becoming "", then runs the send
     * button's click handler, so the 500 ms throttle and full reset apply.
     */
    public void onClickSend(String text) {
        if (btnSend != null) {
            message = TextUtils.isEmpty(text) ? "" : text;
            btnSend.performClick();
        }
    }

    /**
     * Overwrites the committed text, so later final results are appended to this value instead of
     * the recognized one.
     */
    public void setMessage(String text) {
        this.message = TextUtils.isEmpty(text) ? "" : text;
        this.tempMessage = "";
    }
}
