/*
 * Process-wide front for voice recognition that delegates to a single MicroVoiceRecognize. It
 * refuses a second start while one is running, can delay a microphone start by 300 ms through an
 * RxJava timer observed on the main thread, and keeps the last listener so that stopRecognize can
 * report a stop even when nothing was running. init clears the singleton, so the next getInstance
 * builds a fresh one with a new recognizer.
 */
package com.drarezo.session.utils.voice;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 语音识别工具类
 */
public class VoiceRecognizeUtils {
    private static final String TAG = "ChatVoiceFragment";


    private static volatile VoiceRecognizeUtils instance;

    private Disposable timingTask;
    private OnVoiceRecognizeListener listener;
    public static void init(){
        // The old instance's pending timer is disposed and its recognizer released before the
        // reference is dropped.
        VoiceRecognizeUtils old = instance;
        if (old != null) {
            old.stopTiming();
            old.voiceRecognize.release();
        }
        instance=null;
    }
    public static VoiceRecognizeUtils getInstance() {
        if (instance == null) {
            synchronized (VoiceRecognizeUtils.class) {
                if (instance == null) {
                    instance = new VoiceRecognizeUtils();
                }
            }
        }
        return instance;
    }

    private VoiceRecognizeUtils() {
    }

    /**
     * 具体的语音识别类
     */
    private final IVoiceRecognize voiceRecognize = new MicroVoiceRecognize();

    public boolean startRecognize(File voiceFile, OnVoiceRecognizeListener listener) {
        return voiceRecognize.startRecognize(voiceFile, listener);
    }

    public void startTiming(){
        // A pending timer is kept rather than restarted, so repeated calls within 300 ms start
        // recognition only once.
        if (timingTask == null || timingTask.isDisposed()) {
            timingTask = Observable.timer(300, TimeUnit.MILLISECONDS)       //300 毫秒后执行一次
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Log.i(TAG, " 微软--真的开始执行 ");

                            // Uses the listener field as it stands when the timer fires, not as it
                            // was when the timer was scheduled.
                            voiceRecognize.startRecognize(listener);


                        }
                    });
        }

    }
    public void stopTiming(){
        if (timingTask != null ) {
            timingTask.dispose();
        }

    }

    public boolean startRecognize(boolean isTiming, OnVoiceRecognizeListener listener) {
        // The flag turns true only when the underlying start runs, so a pending delayed start is
        // also treated as running.
        if (isRecognizing() || (timingTask != null && !timingTask.isDisposed())) {
            Log.i(TAG, " 微软--还在执行  主动取消 ");
            return false;
        }
        this.listener = listener;
        if(isTiming) {
            startTiming();
        }else{
            voiceRecognize.startRecognize(listener);
        }
        return true;
    }

    public boolean isRecognizing() {
        return voiceRecognize.isRecognizing();
    }

    public void stopRecognize() {
        stopTiming();
        // If the timer was disposed before it fired, nothing is running, so the listener gets
        // onStop directly.
        if (isRecognizing()) {
            Log.i(TAG, " 微软--真的开始停止 ");
            voiceRecognize.stopRecognize();
        } else if (listener != null) {
            listener.onStop();
        }
    }

    public void release() {
        // Stopping first disposes the timer, so no delayed start can fire after release.
        stopRecognize();
        voiceRecognize.release();
        listener = null;
    }

    public boolean setLanguage(String country_id) {
        return voiceRecognize.setLanguage(country_id);
    }

}
