/*
 * Audio playback and voice recording behind one interface, obtained through get(). Callers play a
 * file with an optional output mode and prepared callback, switch output between receiver, speaker
 * and headset, and pause, seek or stop; recording runs from start() to stop(), with getAmplitude
 * and getAudioFilePath reading its state. Mode-change listeners are added and removed, while the
 * playback listener is set one at a time.
 */
package com.drarezo.im.api.manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.drarezo.im.api.MIMClient;

public interface AudioManager {

    /**
     * Single-method callback passed to the play overloads that accept it, invoked once the media
     * resource is ready.
     */
    interface OnMediaPreparedListener {
        /**
         * 资源初始化完成
         */
        void onPrepared();
    }

    /**
     * 初始状态
     */
    int STATE_INITIAL = 0;

    /**
     * 播放中
     */
    int STATE_PLAYING = 1;

    /**
     * 暂停
     */
    int STATE_PAUSE = 2;

    /**
     * Because this extends LifecycleObserver, adding a listener to a LifecycleOwner's Lifecycle
     * routes ON_PAUSE and ON_DESTROY to the two default methods below, which do nothing unless
     * overridden.
     */
    interface OnAudioListener extends LifecycleObserver {
        /**
         * 播放开始
         */
        void onPlay();

        /**
         * 播放结束
         */
        void onFinish();

        /**
         * 播放模式切换
         */
        void onChangeMode();

        /**
         * activity onPause 时回调
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        default void onActivityPause() {

        }

        /**
         * activity onDestroy 时回调
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        default void onDestroy() {

        }
    }


    /**
     * Adds playback-progress hooks on top of OnAudioListener, so an implementer must supply the
     * abstract methods of both interfaces.
     */
    interface OnAudioPlayListener extends OnAudioListener {
        /**
         * 播放开始
         */
        void onStart();

        /**
         * 开始加载语音
         */
        void onStartPlay();

        void onProgress(int progress);

        void onPause();

        void onBind(int max, int current);

        void unBind();
    }

    /**
     * @param listener
     */
    void addOnAudioModeChangeListener(OnAudioListener listener);

    /**
     * @param listener
     */
    void removeOnAudioModeChangeListener(OnAudioListener listener);

    /**
     * 播放声音
     */
    void play();

    /**
     * 获取当前录制音量大小
     *
     * @return
     */
    double getAmplitude();

    /**
     * 获取配置播放的文件
     *
     * @return
     */
    String getPlayingFile();

    /**
     * 获取当前的播放进度
     *
     * @return
     */
    int getCurrentPosition();


    void seekTo(int progress);

    /**
     * 获取当前配置播放的模式
     *
     * @return
     */
    int getPlayMode();

    /**
     * 播放声音
     *
     * @param filePath
     */
    void play(String filePath);

    void play(String filePath, OnMediaPreparedListener listener);

    /**
     * The fullest play overload; playMode is a plain int, and the shorter overloads leave out the
     * mode, the listener or both.
     */
    void play(String filePath, int playMode, OnMediaPreparedListener listener);

    void setOnAudioPlayListener(OnAudioPlayListener onAudioPlayListener);

    /**
     * 获取声音文件的播放状态 true:正在播放  false:暂停
     *
     * @return
     */
    boolean isPlaying();

    /**
     * 是否正在录音
     *
     * @return
     */
    boolean isRecording();

    /**
     * 切换到听筒模式
     */
    void changeToReceiver();

    /**
     * 切换到扬声器模式
     */
    void changeToSpeaker();

    /**
     * 切换到耳机
     */
    void changeToHeadset();

    /**
     * 播放声音 指定播放模式
     *
     * @param filePath  文件路径
     * @param aMediaMgr 播放模式
     */
    void play(String filePath, int aMediaMgr);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 开始录音
     */
    void start() throws Exception;

    /**
     * 资源重置
     */
    void ready(int mediaMgr);

    /**
     * 关闭
     */
    void close();

    /**
     * 停止  释放资源
     *
     * @throws Exception
     */
    void stop() throws Exception;

    /**
     * 获取音频文件
     *
     * @return
     */
    String getAudioFilePath();

    /**
     * 删除旧的文件
     */
    void deleteOldFile();


    /**
     * Looks the implementation up from MIMClient by this interface's class, so the instance
     * returned is whatever the client registered for AudioManager.
     */
    static AudioManager get() {
        return MIMClient.getManager(AudioManager.class);
    }

}
