/*
 * Wraps one shared AIUIAgent so callers can synthesize speech and start or stop recording by
 * building AIUIMessage objects and routing each one through sendMessage. initAIUI must run first:
 * it stores the Context used for preferences and assets, then creates the agent from parameters
 * read out of an asset config file. Until then, sendMessage silently drops every message. Before
 * forwarding a message, sendMessage checks mAIUIState and, unless it is 3, first sends a type-7
 * message. That state changes only through setAIUIState, so it holds whatever value a caller last
 * passed there.
 */
package com.soltezo.voiceassistant;

import android.content.Context;
import android.content.res.AssetManager;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.mironix.commonutils.SharedPreferencesUtil;

import java.io.IOException;
import java.io.InputStream;

public class AIUIManager {
    /**
     * Lazily created shared instance, so every caller of getInstance gets the same agent and
     * flags.
     */
    private static AIUIManager aiuiManager;
    // 1: 空闲, 3: 工作中
    private int mAIUIState = 1;
    /**
     * True after a start-record message has been sent without a matching stop; it keeps
     * startRecordAudio and stopRecordAudio from sending a second start or a stop with nothing
     * running.
     */
    private boolean mAudioRecording = false;
    private static final String TAG = "AIUIManager";

    private Context context;


    /**
     * 语义理解AIUI
     */
    public AIUIListener mAIUIListener;
    public AIUIAgent mAIUIAgent;

    public static AIUIManager getInstance() {
        if (aiuiManager == null) {
            aiuiManager = new AIUIManager();
        }
        return aiuiManager;
    }
    /**
     * Replaces any earlier context, listener and agent; calling it again creates a new agent
     * rather than reusing the old one.
     */
    public void initAIUI(Context context, AIUIListener mAIUIListener){
        this.context = context;
        this.mAIUIListener = mAIUIListener;
        mAIUIAgent = AIUIAgent.createAgent(context, getAIUIParams(), mAIUIListener);
    }


    /**
     * Reads the whole asset cfg/aiui_phone.cfg into a string using the platform default charset;
     * if opening or reading fails, the exception is printed and an empty string is returned.
     */
    private String getAIUIParams() {
        String params = "";

        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open("cfg/aiui_phone.cfg");
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            is.close();
            params = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return params;
    }

    public void setAIUIState(int state){
        this.mAIUIState = state;
    }
    public AIUIAgent getAIUIAgent(){
        return  mAIUIAgent;
    }
    public void startTTS(String tts) {
        // 开始合成
        int ttsState = 1;
        final String text = tts;
        // An "@" followed by the current millisecond count, so successive calls normally get
        // different tags.
        final String tag = "@" + System.currentTimeMillis();
        //使用AIUI合成
        final StringBuffer params = new StringBuffer();

        //发音人
        params.append("vcn=" + SharedPreferencesUtil.getString(context, Constants.MALE_OR_FEMALE_VOICE, Constants.FEMALE_VOICE));
        //语速
        params.append(",speed=" + SharedPreferencesUtil.getString(context, Constants.SPEAKING_RATE, "50"));
        //音调
        params.append(",pitch=" + "50");
        //音量
        params.append(",volume=" + "50");

        params.append(",ent=xtts");

        //合成音频标识
        params.append(",tag=" + tag);

        // With no saved preferences, the parameters come out as
        // vcn=xiaoyan,speed=50,pitch=50,volume=50,ent=xtts,tag=@<millis>; the text is sent as
        // bytes in the platform default charset.
        AIUIMessage wakeMsg = new AIUIMessage(27, ttsState, 0, params.toString(), text.getBytes());
        sendMessage(wakeMsg);
    }

    /**
     * 暂停语音合成
     */
    public void pauseTTS() {
        int ttsState = 2;
        AIUIMessage pauseMsg = new AIUIMessage(27, ttsState, 0, null, null);
        sendMessage(pauseMsg);
    }

    /**
     * 停止播放声音
     */
    public void stopTTS() {
        int ttsState = 4;
        AIUIMessage cancelMsg = new AIUIMessage(27, ttsState, 0, "", null);
        sendMessage(cancelMsg);
    }

    public boolean isAudioRecording() {
        return mAudioRecording;
    }

    /**
     * Overwrites the flag directly; setting it false lets the next startRecordAudio send a start
     * message again.
     */
    public void setAudioRecording(boolean audioRecording) {
        this.mAudioRecording = audioRecording;
    }
    /**
     * Does nothing while mAudioRecording is already true, so repeated calls send only one start
     * message.
     */
    public void startRecordAudio(String tag) {
        if (!mAudioRecording) {
            // 打开AIUI内部录音机，开始录音
            String params = "data_type=audio,sample_rate=16000,dwa=wpgs,tag=" + tag;
            AIUIMessage startRecord = new AIUIMessage(22, 0, 0, params, null);
            sendMessage(startRecord);

            mAudioRecording = true;
        }
    }

    public void stopRecordAudio() {

        if (mAudioRecording) {
            // 停止录音
            String params = "data_type=audio,sample_rate=16000";
            AIUIMessage stopRecord = new AIUIMessage(23, 0, 0, params, null);
            sendMessage(stopRecord);
            mAudioRecording = false;
        }
    }
    /**
     * With a null agent, both the message and the type-7 message are dropped; with the default
     * state of 1, every message is preceded by a type-7 message.
     */
    public void sendMessage(AIUIMessage message) {
        if (mAIUIAgent != null) {
            // 未处于工作状态时先唤醒
            if (mAIUIState != 3) {
                AIUIMessage wakeMsg = new AIUIMessage(7, 0, 0, "", null);
                mAIUIAgent.sendMessage(wakeMsg);
            }
            mAIUIAgent.sendMessage(message);
        }
    }
    /**
     * Acts only when mAIUIState is not 3, and goes through sendMessage, so it also needs the agent
     * to exist.
     */
    public void wakeupAIUI() {
        if (3 != this.mAIUIState) {
            AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
            sendMessage(wakeupMsg);
        }

    }
}
