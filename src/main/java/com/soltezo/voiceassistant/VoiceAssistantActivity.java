/*
 * Runs a voice assistant chat screen where the user speaks or types a request, which goes to the
 * AIUI agent held by AIUIManager. Its listener turns dictation results and semantic results into
 * rows of chatListData, which VoiceAssistantAdapter shows. On the first resume with permissions
 * granted, it starts the agent, adds a greeting and speaks it, and the end of that playback starts
 * recording on its own. Each request is tagged with the list size right after the user's row is
 * added, and the tag keeps that row. The reply goes right below the row: appended and spoken when
 * the row is the last one, otherwise inserted silently. A footer spacer is resized after each
 * layout so the latest exchange can scroll to the top.
 */
package com.soltezo.voiceassistant;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.aiui.AIUISetting;
import com.mironix.commonutils.DeviceUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceAssistantActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "VoiceAssistantActivity";
    /**
     * Created in initView, so showTip works only after onCreate has run.
     */
    private Toast mToast;
    private ListView listView;
    private WaveLineView waveLineView;
    private ImageView ivClose;
    private ImageView ivKeyboard;
    /**
     * Created in the constructor so the adapter built in initView shares this same list. Rows
     * added here show after notifyDataSetChanged.
     */
    private List<VoiceModel> chatListData;
    /**
     * The user's row of each request by the request's tag, so its answer still finds the row after
     * answers to earlier requests were inserted above it.
     */
    private final Map<String, VoiceModel> requestRows = new HashMap<>();
    private VoiceAssistantAdapter adapter;
    /**
     * An empty footer whose height setVoidHeight changes, leaving room below the last rows so they
     * can reach the top of the list.
     */
    LinearLayout footerView;
    private RelativeLayout rlRecord;
    private LinearLayout llText;
    private ImageView ivRecord;
    private EditText etText;
    private Button btnSend;
    private ImageView ivSettings;
    private final String helloMessage = "你好，我是小洋，\n有什么可以帮你的吗？";
    /**
     * True only until start() first runs. While it is true, the end of TTS playback starts
     * recording, so only the greeting triggers that.
     */
    private boolean isHello = true;

    public interface Callback {
        void onResp(String rec);
    }

    /**
     * Static, so the most recent caller of startActivity receives every raw semantic result, even
     * when no answer text is found in it.
     */
    private static Callback callback;

    /**
     * Stores the callback before the activity launches, so results are delivered to it as soon as
     * the agent starts.
     */
    public static void startActivity(Activity context, Callback cb) {
        callback = cb;
        Intent intent = new Intent(context, VoiceAssistantActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_anim_no);
    }

    /**
     * Fills chatListData before onCreate so it is never null when the adapter is built.
     */
    public VoiceAssistantActivity() {
        chatListData = new ArrayList<>();
    }

    /**
     * Sends the work through runOnUiThread, so it can be called from any thread as long as mToast
     * has been created.
     */
    private void showTip(final String tip) {
        runOnUiThread(new Runnable() {
            public void run() {
                mToast.setText(tip);
                mToast.show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SOFT_INPUT_ADJUST_RESIZE
        getWindow().setSoftInputMode(16);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 允许绘制系统栏背景 (FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(Integer.MIN_VALUE);
            // 状态栏设为白色
            window.setStatusBarColor(Color.WHITE);
            // 状态栏使用深色文字图标 (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            window.getDecorView().setSystemUiVisibility(8192);
        }
        // Registered before the layout is set and unregistered in onDestroy, so "close" events
        // reach only a live instance.
        EventBus.getDefault().register(this); // 注册EventBus
        setContentView(R.layout.activity_voice_assistant);

        initView();
        setListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Speech stops whenever the screen loses the foreground. The agent is only destroyed in
        // onDestroy.
        AIUIManager.getInstance().stopTTS();
    }

    private void initView() {
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        listView = findViewById(R.id.recyclerView);
        waveLineView = findViewById(R.id.waveLineView);
        ivClose = findViewById(R.id.ivClose);
        ivKeyboard = findViewById(R.id.ivKeyboard);
        adapter = new VoiceAssistantAdapter(chatListData, this);
        listView.setAdapter(adapter);

        // Starts at full height, so before the first layout pass the greeting row sits at the top
        // with blank space below it.
        footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.adapter_voice_assistant_footer, null);
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.addFooterView(footerView);

        rlRecord = findViewById(R.id.rlRecord);
        llText = findViewById(R.id.llText);
        ivRecord = findViewById(R.id.ivRecord);
        btnSend = findViewById(R.id.btnSend);
        etText = findViewById(R.id.etText);
        ivSettings = findViewById(R.id.ivSetting);
    }

    /**
     * Height of the list in pixels, set by the layout listener. It stays 0 until the first layout.
     */
    int listViewLayoutHeight = 0;

    /**
     * Resizes the footer to the list height minus the height of the latest rows. While recording
     * it subtracts only the last row, the live dictation bubble. After a reply it subtracts the
     * question and the answer. For example, with a list of 1000 and rows of 200 and 300, the
     * footer becomes 500.
     */
    private void setVoidHeight() {
        if (AIUIManager.getInstance().isAudioRecording()) {
            footerView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    listViewLayoutHeight - adapter.getItemHeight(chatListData.size() - 1)));
        } else {
            // Skips the resize while the last row is the user's, so the footer keeps its size
            // until a reply arrives.
            if (chatListData.size() > 0 && !chatListData.get(chatListData.size() - 1).isUser()) {
                int height = adapter.getItemHeight(chatListData.size() - 2) + adapter.getItemHeight(chatListData.size() - 1);
                // When the two rows are taller than the list, say 600 plus 500 against 1000, the
                // footer drops to 0 instead of a negative height.
                if (height > listViewLayoutHeight) {
                    footerView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0));
                } else {
                    footerView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            listViewLayoutHeight - height));
                }
            }
        }
    }

    private void setListener() {
        ivClose.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivKeyboard.setOnClickListener(this);
        waveLineView.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // Keeps the send button disabled while the field is empty, so clearing the field after
        // sending also disables it again.
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    btnSend.setBackgroundResource(R.drawable.bg_button_send_unenable);
                    btnSend.setEnabled(false);
                } else {
                    btnSend.setBackgroundResource(R.drawable.bg_button_send_enable);
                    btnSend.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivSettings.setOnClickListener(this);
        // Each layout change, such as the soft keyboard resizing the window, updates the height
        // and resizes the footer.
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                listViewLayoutHeight = bottom - top;
                setVoidHeight();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission request runs on every resume. Setup below happens only while the list is
        // empty, which is the first granted resume of this instance.
        AndPermission.with(this)
                .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (chatListData.size() == 0) {
                            // The device id is set as system info before initAIUI creates the
                            // agent.
                            AIUISetting.setSystemInfo("sn", DeviceUtil.getDeviceID(getApplicationContext()));
                            AIUIManager.getInstance().initAIUI(getApplicationContext(), mAIUIListener);
                            AIUIManager.getInstance().wakeupAIUI();
                            chatListData.add(new VoiceModel(false, helloMessage));
                            adapter.notifyDataSetChanged();
                            // Playback of this greeting ends in a TTS-complete event, and because
                            // isHello is still true that event calls start().
                            AIUIManager.getInstance().startTTS(helloMessage);
                        }
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(VoiceAssistantActivity.this, "请前往设置给应用授权", Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    /**
     * Toggles recording. A second call while recording stops the audio and wave but adds no row.
     */
    private void start() {
        // Cleared first, so TTS-complete events after this point never start recording again.
        isHello = false;
        if (AIUIManager.getInstance().isAudioRecording()) {
            //停止录音
            AIUIManager.getInstance().stopTTS();
            AIUIManager.getInstance().stopRecordAudio();
            AIUIManager.getInstance().setAudioRecording(false);
            waveLineView.reset();
            ivKeyboard.setVisibility(View.VISIBLE);
        } else {
            //开始录音
            chatListData.add(new VoiceModel(true, "", true));
            adapter.notifyDataSetChanged();
            // The dictation placeholder was added just above, so the footer is sized against that
            // new row.
            hideKeyboard(etText);
            setVoidHeight();
            AIUIManager.getInstance().stopTTS();
            waveLineView.startRecord();
            // The tag is the list size after adding the placeholder. For example, greeting plus
            // placeholder gives "2", and an answer tagged "2" arrives when the list is still size
            // 2, so it is appended.
            requestRows.put(chatListData.size() + "", chatListData.get(chatListData.size() - 1));
            AIUIManager.getInstance().startRecordAudio(chatListData.size() + "");
            ivKeyboard.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.waveLineView) {//语音识别
            start();
        } else if (id == R.id.ivClose) {//关闭
            AIUIManager.getInstance().stopTTS();
            // Tells the agent to exit by sending it a text message, the same way onBackPressed and
            // the "close" event do.
            AIUIManager.getInstance().sendMessage(new AIUIMessage(2, 0, 0, "data_type=text", "退出".getBytes()));
            waveLineView.stopRecord();
            waveLineView.stopAnim();
            finish();
            overridePendingTransition(R.anim.activity_anim_no, R.anim.activity_down_out);
        } else if (id == R.id.ivKeyboard) {//文字输入
            rlRecord.setVisibility(View.GONE);
            waveLineView.setVisibility(View.GONE);
            llText.setVisibility(View.VISIBLE);
            showKeyboard(etText);
        } else if (id == R.id.btnSend) {//发送
            // Scrolls before the row is added, to the position the new row will take.
            listView.smoothScrollToPosition(chatListData.size());
            chatListData.add(new VoiceModel(true, etText.getText().toString()));
            adapter.notifyDataSetChanged();
            byte[] textData = etText.getText().toString().getBytes();
            // The tag is the size after adding the user's row, so the matching answer lands
            // directly after it.
            requestRows.put(chatListData.size() + "", chatListData.get(chatListData.size() - 1));
            AIUIManager.getInstance().sendMessage(new AIUIMessage(2, 0, 0, "data_type=text,tag=" + chatListData.size(), textData));
            // Clearing the field runs the TextWatcher, which disables the send button again.
            etText.setText("");
        } else if (id == R.id.ivRecord) {//语音录入
            rlRecord.setVisibility(View.VISIBLE);
            waveLineView.setVisibility(View.VISIBLE);
            waveLineView.startAnim();
            llText.setVisibility(View.GONE);
            hideKeyboard(etText);
        } else if (id == R.id.ivSetting) {//设置
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }

    }

    AIUIListener mAIUIListener = new AIUIListener() {
        @Override
        public void onEvent(AIUIEvent event) {
            switch (event.eventType) {
                case 3://状态事件
                    // Stores the state number reported by the agent.
                    AIUIManager.getInstance().setAIUIState(event.arg1);
                    break;
                case 5://休眠状态事件
                    Log.i(TAG, "休眠事件 on event: " + event.eventType);
                    // Runs the same teardown as the stop branch of start(), so the next tap on the
                    // wave starts a new recording.
                    AIUIManager.getInstance().stopTTS();
                    AIUIManager.getInstance().stopRecordAudio();
                    AIUIManager.getInstance().setAudioRecording(false);
                    waveLineView.reset();
                    ivKeyboard.setVisibility(View.VISIBLE);
                    break;
                case 6://VAD事件，arg1为1时arg2为音量
                    if (event.arg1 == 1) {
                        waveLineView.setVolume(event.arg2);
                    }
                    break;
                case 1: {//结果事件
                    try {
                        // Reads the first entry of "data", takes its params.sub and the cnt_id of
                        // its first content, and fetches the payload from the event's bundle under
                        // that id.
                        JSONObject bizParamJson = new JSONObject(event.info);
                        JSONObject data = bizParamJson.getJSONArray("data").getJSONObject(0);
                        JSONObject params = data.getJSONObject("params");
                        JSONObject content = data.getJSONArray("content").getJSONObject(0);

                        String cnt_id = content.getString("cnt_id");
                        byte[] bytes = event.data.getByteArray(cnt_id);
                        // A missing payload throws here, and the catch below drops the whole
                        // result.
                        Objects.requireNonNull(bytes);
                        final String rec = new String(bytes, StandardCharsets.UTF_8);

                        String sub = params.optString("sub");
                        switch (sub) {
                            case "nlp":
                                //在线语义结果
                                int position = 0;
                                // Uses the tag only if it is a non-empty string of digits.
                                // Otherwise the answer is treated as belonging at the end of the
                                // list. The answer goes right below the row its request was sent
                                // from, wherever earlier answers inserted since have moved it.
                                if (event.data.getString("tag") != null && !"".equals(event.data.getString("tag")) && event.data.getString("tag").matches("^[0-9]*$")) {
                                    position = chatListData.indexOf(requestRows.get(event.data.getString("tag"))) + 1;
                                } else {
                                    position = chatListData.size();
                                }
                                JSONObject resultJson = new JSONObject(rec);
                                JSONObject intent = resultJson.optJSONObject("intent");
                                if (intent != null && intent.length() != 0) {
                                    if (intent.has("answer")) {
                                        JSONObject jsonAnswer = intent.getJSONObject("answer");
                                        if (jsonAnswer.has("text")) {
                                            final String answer = jsonAnswer.getString("text");
                                            // Only an answer for the newest request is spoken. An
                                            // answer for an earlier request is inserted silently
                                            // below that request's row.
                                            if (position == chatListData.size()) {
                                                chatListData.add(new VoiceModel(false, answer));
                                                adapter.notifyDataSetChanged();
                                                AIUIManager.getInstance().startTTS(answer);
                                            }else {
                                                chatListData.add(position,new VoiceModel(false, answer));
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                                waveLineView.reset();
                                ivKeyboard.setVisibility(View.VISIBLE);
                                // Runs for every semantic result, after the wave is reset, and
                                // passes the raw result JSON, whether or not an answer was shown.
                                if (VoiceAssistantActivity.callback != null) {
                                    VoiceAssistantActivity.callback.onResp(rec);
                                }
                                break;
                            case "iat":
                                //在线听写结果
                                JSONObject resultJsonTsc = new JSONObject(rec);
                                StringBuilder sb = new StringBuilder();
                                // Joins the first candidate word of every segment. Each result
                                // replaces the text of the placeholder rather than adding to it.
                                JSONArray words = resultJsonTsc.getJSONObject("text").getJSONArray("ws");
                                for (int i = 0; i < words.length(); i++) {
                                    JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                                    JSONObject candidate = items.getJSONObject(0);
                                    sb.append(candidate.getString("w"));
                                }
                                if (!TextUtils.isEmpty(sb.toString())) {
                                    // Only a row still flagged as dictation is updated, so a late
                                    // result cannot overwrite a finished message or an answer.
                                    if (chatListData.get(chatListData.size() - 1).isDictation()) {
                                        chatListData.get(chatListData.size() - 1).setMessage(sb.toString());
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // When "ls" is true this is the final dictation result. The
                                // recording flag clears, the wave stops and the row stops taking
                                // text.
                                boolean isLast = resultJsonTsc.getJSONObject("text").optBoolean("ls");
                                AIUIManager.getInstance().setAudioRecording(!isLast);
                                if (isLast) {
                                    waveLineView.stopRecord();
                                    chatListData.get(chatListData.size() - 1).setDictation(false);
                                }
                                break;
                            default:
                                //其他结果
                                break;
                        }
                    } catch (Throwable e) {
                        // Any malformed JSON or bad index lands here and only logs, so the list is
                        // left as it was before this event.
                        e.printStackTrace();
                    }
                }
                break;
                case 2://错误事件
                    Log.i(TAG, "on event: " + event.eventType);
                    Log.e(TAG, "错误: " + event.arg1 + "\n" + event.info);
                    // Only this error code clears the recording flag. Other errors reset the wave
                    // and keyboard icon but leave the flag as it was.
                    if (event.arg1 == 20006) {
                        AIUIManager.getInstance().setAudioRecording(false);
                    }
                    waveLineView.reset();
                    ivKeyboard.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    listView.smoothScrollToPosition(chatListData.size());
                    break;
                case 15://TTS事件，arg1为5时播放完成
                    // Only the greeting's playback starts recording, because start() clears
                    // isHello on its first call.
                    if (event.arg1 == 5 && isHello) {
                        start();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void showKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputManager) {
            view.requestFocus();
            inputManager.showSoftInput(view, 0);
        }


    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Runs on a background thread and receives every object posted to the default bus. Only the
     * string "close" acts.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void setMessageEvent(Object object) {
        Log.i(TAG, "收到消息:" + object.toString());
        if (object instanceof String) {
            if (object.equals("close")) {
                // 关闭
                AIUIManager.getInstance().sendMessage(new AIUIMessage(2, 0, 0, "data_type=text", "退出".getBytes()));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Destroys the agent that AIUIManager holds, if one was built, so a later instance must
        // build it again through initAIUI.
        if (AIUIManager.getInstance().getAIUIAgent() != null) {
            AIUIManager.getInstance().getAIUIAgent().destroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already finished the activity, and the exit text is still sent
        // to the agent afterwards.
        AIUIManager.getInstance().sendMessage(new AIUIMessage(2, 0, 0, "data_type=text", "退出".getBytes()));
    }
}
