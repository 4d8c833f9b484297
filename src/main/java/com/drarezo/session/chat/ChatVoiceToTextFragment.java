/*
 * Implements a press-and-hold speech-to-text panel for chat: holding the voice button starts
 * recognition, and interim and final text go to the OnChatVoiceListener while a timer limits the
 * recording length. Recognized final text builds up in message and the partial text sits in
 * tempMessage. The press, release and timer callbacks and the clear and send buttons all share
 * these fields, along with duration, isFinished and intercept. Releasing with enough text moves
 * the panel to a finish state with clear and send buttons. Both of those buttons reset the shared
 * state and release the recognizer, and send also passes the text on.
 */
package com.drarezo.session.chat;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseFragment;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.utils.voice.OnVoiceRecognizeListener;
import com.drarezo.session.utils.voice.VoiceRecognizeUtils;
import com.drarezo.session.widget.AudioRecordStateView;
import com.drarezo.session.widget.VoiceRecognizeImage;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;

import java.util.concurrent.TimeUnit;

/**
 * Shows a voice button, a language picker and clear/send buttons. The host listener is told about
 * every state change through setTabsStatus and the button/line layout visibility calls.
 */
public class ChatVoiceToTextFragment extends BaseFragment {
    private static final String TAG = "ChatVoiceFragment";

    /**
     * Passed as the timer limit to setOnTimerFinishListener; when that limit is reached, onStop
     * sets duration to 60 * 1000 ms.
     */
    private static final long MAX_TIME = 60;
    VoiceRecognizeImage btnVoice;
    TextView tvLanguage;
    TextView tvPress;
    View btnClear;
    View btnSend;
    ImageView iconT;
    ChatVoiceFragment.OnChatVoiceListener mOnChatVoiceListener;
    /**
     * Position in the language array; 0 recognizes with "zh-CN" and any other value with "en-US".
     */
    int index = 0;
    private String[] language;
    /**
     * Total recording time in milliseconds, added up over continued sessions until clear, send or
     * cancel resets it.
     */
    private long duration = 0;
    /**
     * Set when a release is too short or has no text, and reset by clear, send or a new press; while it is
     * true, recognition callbacks are ignored.
     */
    private boolean isFinished;
    private boolean isMaxTimeFinished;
    /**
     * True while a finished recognition with text is waiting for clear or send; read through
     * isIntercept.
     */
    private boolean intercept;
    /**
     * Final recognized text, appended to by onResult; a non-empty message makes the next press
     * continue instead of starting fresh.
     */
    private String message = "";
    /**
     * Latest partial result, used only to decide whether a release produced any text.
     */
    private String tempMessage = "";

    public static ChatVoiceToTextFragment newInstance() {
        return new ChatVoiceToTextFragment();
    }

    public static ChatVoiceToTextFragment newInstance(ChatVoiceFragment.OnChatVoiceListener l) {
        return newInstance(0, l);
    }


    /**
     * Stores the listener and the starting language index before the view exists; onViewCreated
     * later reads index to label tvLanguage.
     */
    public static ChatVoiceToTextFragment newInstance(int index, ChatVoiceFragment.OnChatVoiceListener l) {
        ChatVoiceToTextFragment fragment = new ChatVoiceToTextFragment();
        fragment.setListener(l);
        fragment.setIndex(index);
        return fragment;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_voice_to_text, container, false);
        btnVoice = view.findViewById(R.id.btn_voice);
        tvLanguage = view.findViewById(R.id.tv_current_language);
        tvPress = view.findViewById(R.id.tv_press);
        btnClear = view.findViewById(R.id.btn_clear);
        btnSend = view.findViewById(R.id.btn_send);
        iconT = view.findViewById(R.id.icon_t);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The drawable is wrapped and mutated so that the white tint applies only to this instance
        // and not to other users of the same resource.
        Drawable tintDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.mc_ic_chat_voice_to_txt_normal)).mutate();
        int color = Color.WHITE;
        DrawableCompat.setTint(tintDrawable, color);
        iconT.setImageDrawable(tintDrawable);


        // The language array is loaded only here, so setDefaultLanguage can update the label only
        // after this runs.
        language = getResources().getStringArray(R.array.p_session_voice_language);
        tvLanguage.setText(language[index]);
        // Clear, send and the T icon stay hidden until a recognition finishes with text.
        setGroupSendVisibility(View.GONE);
        btnVoice.setOnAudioRecognizeListener(new VoiceRecognizeImage.OnAudioRecognizeListener() {
            @Override
            public boolean startRecognize() {
                Log.i(TAG, "startRecognize 手动开始识别");
                // The button is reset to 160dp with clear/send hidden before the checks, so a
                // rejected start still leaves the default size.
                setVoiceRecognizeImageSize(160, 160, View.GONE);
                // Returns false with no permission or no listener, and the press is not treated as
                // a started recognition.
                if (mOnChatVoiceListener == null || !mOnChatVoiceListener.checkPermission()) {
                    return false;
                }
                if (!NetworkUtils.isConnected(getContext())) {
                    ToastUtils.showShort(getContext(), R.string.tips_network_fail);
                    return false;
                }
                isFinished = false;
                // With no stored text a new recognition starts; otherwise onStartRecognize(true)
                // continues it and keeps the button shown as pressed.
                if (TextUtils.isEmpty(message)) {
                    if (onStartRecognize(false)) {
                        setPressStatusView(true);
                        mOnChatVoiceListener.setTabsStatus(4);
                        mOnChatVoiceListener.onShowButtonLayoutVisibility(View.GONE);
                        mOnChatVoiceListener.onShowLineLayoutVisibility(View.VISIBLE);
                        return true;
                    } else {
                        // onStartRecognize returned false, meaning the recognizer did not accept a
                        // new start.
                        Log.i(TAG, "微软 任务还在进行");
                        return false;
                    }
                } else {
                    if (onStartRecognize(true)) {
                        setPressStatusView(true);
                        btnVoice.setPressed(true);
                        mOnChatVoiceListener.setTabsStatus(4);
                        mOnChatVoiceListener.onShowButtonLayoutVisibility(View.GONE);
                        mOnChatVoiceListener.onShowLineLayoutVisibility(View.VISIBLE);
                        return true;
                    } else {
                        return false;
                    }
                }

            }

            @Override
            public void onMove(float y) {
            }

            @Override
            public void cancelRecognize() {
                Log.i(TAG, "cancelRecognize 手动取消识别");
                // Cancelling drops the accumulated time and returns everything to the default
                // state, but message is not cleared here.
                duration = 0;
                VoiceRecognizeUtils.getInstance().stopRecognize();
                setDefaultStatusView();
                if (mOnChatVoiceListener != null) {
                    mOnChatVoiceListener.setTabsStatus(0);
                    mOnChatVoiceListener.onShowButtonLayoutVisibility(View.VISIBLE);
                    mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);
                    mOnChatVoiceListener.onClear();
                }


            }

            @Override
            public void finishRecognize() {
                Log.i(TAG, "finishRecognize 手动取消识别完成");
                // Under one second, or with neither final nor partial text, the release is
                // discarded and isFinished is set so late results are dropped. Otherwise the panel
                // switches to the finish view and shrinks the button to 104dp so that clear and
                // send fit.
                if (duration < 1000 || (TextUtils.isEmpty(message) && TextUtils.isEmpty(tempMessage))) {
                    isFinished = true;
                    intercept = false;
                    setDefaultStatusView();
                    if (mOnChatVoiceListener != null) {
                        mOnChatVoiceListener.setTabsStatus(0);
                        mOnChatVoiceListener.onShowButtonLayoutVisibility(View.VISIBLE);
                        mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);
                        mOnChatVoiceListener.onClear();
                    }
                } else {
                    intercept = true;
                    setFinishStatusView();
                    if (mOnChatVoiceListener != null) {
                        mOnChatVoiceListener.setTabsStatus(4);
                        mOnChatVoiceListener.onShowButtonLayoutVisibility(View.GONE);
                        mOnChatVoiceListener.onShowLineLayoutVisibility(View.VISIBLE);
                    }
                    setVoiceRecognizeImageSize(104, 104, View.VISIBLE);
                }
                // The recognizer is stopped after the view changes in both branches.
                VoiceRecognizeUtils.getInstance().stopRecognize();
            }

            @Override
            public boolean isCancel(float moveY) {
                return false;
            }
        });
        btnVoice.setOnTimerFinishListener(MAX_TIME, new VoiceRecognizeImage.OnTimerListener() {
            private long startTs = 0;
            private boolean isFinish = false;

            @Override
            public void onTime(long seconds, long limit) {
                if (mOnChatVoiceListener != null) {
                    mOnChatVoiceListener.onTimer(seconds);
                }
                // The countdown overlay appears during the last ten units before the limit; for
                // example, with limit 60 it appears from seconds 50 on.
                if (limit - seconds <= 10) {
                    AudioRecordStateView.showCountDown(getActivity(), seconds, limit);
                }
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "计时器 onFinish ");
                isFinish = true;
                isMaxTimeFinished = true;
                // Reaching the limit finishes the button as a release would, which leads to
                // finishRecognize and the timer's onStop.
                btnVoice.finish();
            }

            @Override
            public void onStop() {
                Log.i(TAG, "计时器 onStop ");

                if (mOnChatVoiceListener != null) {
                    mOnChatVoiceListener.onStopTimer();
                }
                // A session that reached the limit counts as exactly 60,000 ms; otherwise the
                // elapsed time is added. For example, a previous 5000 ms plus a 3200 ms press
                // gives 8200 ms.
                duration = isFinish ? 60 * 1000 : (duration + (System.currentTimeMillis() - startTs));
                // Short sessions show the plain state overlay, and long sessions without any text
                // show the no-text warning.
                if (duration >= 1000) {
                    if (TextUtils.isEmpty(message) && TextUtils.isEmpty(tempMessage)) {
                        AudioRecordStateView.show(getActivity(), 2, getString(R.string.p_session_audio_record_warning_no_text));
                    } else {
                        AudioRecordStateView.hide(getActivity());
                    }
                } else {
                    AudioRecordStateView.show(getActivity(), 2);
                }

            }

            @Override
            public void onStart(long seconds) {
                Log.i(TAG, "计时器 onStart ");

                // Time is kept when continuing existing text, so the timer resumes; with duration
                // 8200 it restarts at 8 seconds (integer division).
                if (TextUtils.isEmpty(message)) {
                    duration = 0;
                }
                btnVoice.updateTimer(duration / 1000, 60);
                startTs = System.currentTimeMillis();
                isFinish = false;
                if (mOnChatVoiceListener != null) {
                    mOnChatVoiceListener.onStartTimer(duration / 1000);
                }
            }
        });


        // throttleFirst ignores repeated taps within 500 ms. Clear resets all shared state and
        // releases the recognizer so the next press starts fresh.
        RxView.clicks(btnClear).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    Log.i(TAG, "btnClear 4");
                    setDefaultStatusView();
                    message = "";
                    duration = 0;
                    intercept = false;
                    tempMessage = "";
                    isFinished = false;
                    isMaxTimeFinished = false;
                    VoiceRecognizeUtils.getInstance().release();
                    if (mOnChatVoiceListener != null) {
                        mOnChatVoiceListener.setTabsStatus(0);
                        mOnChatVoiceListener.onShowButtonLayoutVisibility(View.VISIBLE);
                        mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);
                        mOnChatVoiceListener.onClear();
                    }
                });

        RxView.clicks(btnSend).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    Log.i(TAG, "btnSend 5");
                    // Send does nothing when no final text exists, even if partial text was shown.
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    // The text is copied before message is reset, because onSend runs after the
                    // reset.
                    String content = message;
                    setDefaultStatusView();
                    message = "";
                    duration = 0;
                    intercept = false;
                    tempMessage = "";
                    isFinished = false;
                    isMaxTimeFinished = false;
                    VoiceRecognizeUtils.getInstance().release();
                    if (mOnChatVoiceListener != null) {
                        mOnChatVoiceListener.setTabsStatus(0);
                        mOnChatVoiceListener.onShowButtonLayoutVisibility(View.VISIBLE);
                        mOnChatVoiceListener.onShowLineLayoutVisibility(View.GONE);
                        mOnChatVoiceListener.onSend(content);
                    }
                });


        RxView.clicks(tvLanguage).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    // The adapter receives the current index; the chosen position becomes index
                    // and is used by the next onStartRecognize.
                    McActionSheet.ListAdapter<String> adapter = new VoiceLanguageAdapter(language, index);
                    adapter.setOnItemClickListener(new McActionSheet.OnItemClickListener<String>() {
                        @Override
                        public void onItemClick(McActionSheet dialog, McActionSheet.ItemHolder itemHolder, String s) {
                            tvLanguage.setText(s);
                            index = itemHolder.getAdapterPosition();
                            Log.i(TAG, "" + itemHolder.getAdapterPosition());
                            if (mOnChatVoiceListener != null) {
                                mOnChatVoiceListener.onLanguageSelect(index, s);
                            }
                        }
                    });
                    new McActionSheet.Builder()
                            .setAdapter(adapter)
                            .setCancelTextColor(ContextCompat.getColor(requireContext(), R.color.p_session_chat_audio_change_language_cancel_text))
                            .build().show(getFragmentManager());
                });
    }

    /**
     * Sizes are given in dp and converted to pixels; the visibility applies to clear and send
     * only, not to the T icon.
     */
    private void setVoiceRecognizeImageSize(int width, int height, int visibility) {
        ViewGroup.LayoutParams layoutParams = btnVoice.getLayoutParams();
        layoutParams.width = SizeUtils.dp2px(requireContext(), width);
        layoutParams.height = SizeUtils.dp2px(requireContext(), height);
        btnVoice.setLayoutParams(layoutParams);
        btnClear.setVisibility(visibility);
        btnSend.setVisibility(visibility);
    }

    /**
     * Before onCreateView, tvLanguage is null and only index is stored; onViewCreated then shows
     * the label.
     */
    public void setDefaultLanguage(int i) {
        index = i;
        if (tvLanguage != null) {
            tvLanguage.setText(language[i]);
        }
    }

    /**
     * Hides the language label and the press hint while recording and shows them otherwise.
     */
    private void setPressStatusView(boolean press) {
        setGroupDefault(press ? View.GONE : View.VISIBLE);
    }

    private void setDefaultStatusView() {
        Log.i(TAG, "setDefaultStatusView ");

        setGroupSendVisibility(View.GONE);
        setGroupDefault(View.VISIBLE);
        setVoiceRecognizeImageSize(160, 160, View.GONE);
    }

    private void setFinishStatusView() {
        Log.i(TAG, "setFinishStatusView ");

        setGroupSendVisibility(View.VISIBLE);
    }

    private void setGroupDefault(int visibility) {
        tvLanguage.setVisibility(visibility);
        tvPress.setVisibility(visibility);
    }

    private void setGroupSendVisibility(int visibility) {
        iconT.setVisibility(visibility);
        btnClear.setVisibility(visibility);
        btnSend.setVisibility(visibility);
    }

    // Starts speech recognition in the selected language; partial and final results are posted to the listener
    private boolean onStartRecognize(boolean isContinue) {
        VoiceRecognizeUtils.getInstance().setLanguage(index == 0 ? "zh-CN" : "en-US");
        // Results arrive through callbacks and are posted to btnVoice so the fields and listener
        // are updated on the UI thread.
        return VoiceRecognizeUtils.getInstance().startRecognize(true, new OnVoiceRecognizeListener() {
            @Override
            public void onStart() {
                Log.i(TAG, "微软 onStart 开始识别语音");
            }

            @Override
            public void onStop() {
                Log.i(TAG, "微软 onStop 停止识别语音");
            }

            @Override
            public void onRecognizing(int code, String text) {
                Log.i(TAG, "微软  onRecognizing 正在识别" + code + text);
                // Partial text is shown appended to the final text but is not added to message;
                // only onResult extends it.
                if (code == 0 && mOnChatVoiceListener != null) {
                    if (isFinished) {
                        return;
                    }
                    btnVoice.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinished) {
                                return;
                            }
                            tempMessage = text;
                            mOnChatVoiceListener.onRecognize(message + text);
                        }
                    });
                }
            }

            @Override
            public void onResult(int code, String text) {
                Log.i(TAG, "微软  onResult 识别结果" + code + text);
                if (code == 0) {
                    if (isFinished) {
                        return;
                    }
                    btnVoice.post(new Runnable() {
                        @Override
                        public void run() {
                            // isFinished is checked again inside the runnable because
                            // finishRecognize may set it between the callback and the posted run.
                            if (isFinished) {
                                return;
                            }
                            Log.i(TAG, "原Message" + message);
                            // Final segments are joined with no separator; for example, "ab"
                            // followed by "cd" becomes "abcd".
                            message = message + text;
                            Log.i(TAG, "后Message" + message);
                            if (mOnChatVoiceListener != null) {
                                mOnChatVoiceListener.onRecognize(message);
                            }
                        }
                    });

                }
            }
        });
    }

    public void setListener(ChatVoiceFragment.OnChatVoiceListener l) {
        this.mOnChatVoiceListener = l;
    }

    public boolean isIntercept() {
        return intercept;
    }

    /**
     * Lets the host send edited text: empty content triggers the clear path, and any other content
     * replaces message and triggers send. Both go through the 500 ms throttle and do nothing
     * before the view exists.
     */
    public void onClickSend(String content) {
        if (btnSend != null) {
            if (TextUtils.isEmpty(content)) {
                btnClear.performClick();
            } else {
                message = content;
                btnSend.performClick();
            }
        }
    }

    /**
     * Null or empty input becomes "", and the partial text is dropped so only this text counts in
     * the release and timer checks.
     */
    public void setMessage(String message) {
        this.message = (TextUtils.isEmpty(message) ? "" : message);
        this.tempMessage = "";
    }


}
