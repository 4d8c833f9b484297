/*
 * Runs speech-to-text through the Microsoft Speech SDK, either continuously from a WAV file or
 * from the live microphone via MicrophoneStream. Both start paths build a SpeechRecognizer from
 * the shared SpeechConfig and forward its recognizing, recognized and session events to an
 * OnVoiceRecognizeListener. They keep the start Future so that stopRecognize can cancel a start
 * that has not finished. The isRecognizing flag is set on start and cleared by session-stop,
 * cancel or stop-completion callbacks, some of which arrive on SDK or executor threads.
 * setOnTaskCompletedListener waits on a Future in the cached thread pool and then runs a callback.
 */
package com.drarezo.session.utils.voice;

import android.net.Uri;
import android.util.Log;

import com.drarezo.base.BaseApplication;
import com.drarezo.util.StringUtils;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 微软 语音识别
 */

public class MicroVoiceRecognize implements IVoiceRecognize {
    private static final String TAG = "ChatVoiceFragment";
    private volatile boolean isRecognizing = false;
    private final ExecutorService s_executorService;
    private MicrophoneStream microphoneStream;
    private volatile SpeechRecognizer recognizer;
    private AudioConfig audioConfig;
    private SpeechConfig speechConfig;
    private static final String Endpoint = "https://eastasia.api.cognitive.microsoft.com/sts/v1.0/issuetoken";

    public MicroVoiceRecognize() {
        // Pool threads serve only setOnTaskCompletedListener, each one blocking on a single
        // Future.
        s_executorService = Executors.newCachedThreadPool();
        isRecognizing = false;
        // Key and region are read from string resources by name when the object is built, so only
        // the language can change later; recognition defaults to zh-CN.
        speechConfig = SpeechConfig.fromSubscription(StringUtils.getStringByName(BaseApplication.getInstance(), "ms_speech_subscription_key")
                , StringUtils.getStringByName(BaseApplication.getInstance(), "ms_speech_service_region"));
        speechConfig.setSpeechRecognitionLanguage(LANGUAGE.chinese);
        // 开启详细识别
        speechConfig.enableDictation();

    }

    /**
     * Closes any previous stream first so at most one AudioRecord is held; returns null when
     * constructing the stream throws.
     */
    private MicrophoneStream createMicrophoneStream() {
        if (microphoneStream != null) {
            microphoneStream.close();
            microphoneStream = null;
        }

        try {
            microphoneStream = new MicrophoneStream();
        } catch (Exception ex) {
            return null;
        }

        return microphoneStream;
    }

    /**
     * Stops the current recognizer, waiting for the stop, then closes it and its audio config.
     */
    private void closeRecognizer() {
        if (recognizer != null) {
            try {
                recognizer.stopContinuousRecognitionAsync().get();
            } catch (Exception ex) {
                Log.w(TAG, "stop before close failed", ex);
            }
            recognizer.close();
            recognizer = null;
        }
        if (audioConfig != null) {
            audioConfig.close();
            audioConfig = null;
        }
    }

    @Override
    public boolean startRecognize(File voiceFile, OnVoiceRecognizeListener listener) {
        //先尝试取消上一次未开始的
        if (isRecognizing()) {
            // A still-pending start or stop from an earlier run is cancelled and dropped before a
            // new recognizer replaces the field.
            if (startFuture != null && !startFuture.isDone()) {
                startFuture.cancel(true);
                startFuture = null;

            }
            if (stopFuture != null && !stopFuture.isDone()) {
                stopFuture.cancel(true);
                stopFuture = null;

            }
        }

        closeRecognizer();
        // The file path is read as WAV input; a null voiceFile makes getPath throw.
        audioConfig = AudioConfig.fromWavFileInput(voiceFile.getPath());
        recognizer = new SpeechRecognizer(speechConfig, audioConfig);

        recognizer.recognizing.addEventListener((s, e) -> {
            // Partial hypotheses go out with code 0; final results use 0 with the text, or -1 with
            // NoMatch or Others.
            if (listener != null && e.getResult().getReason() == ResultReason.RecognizingSpeech) {
                listener.onRecognizing(0, e.getResult().getText());
            }
        });


        recognizer.recognized.addEventListener((s, e) -> {
            if (listener != null) {
                if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
                    listener.onResult(0, e.getResult().getText());
                } else if (e.getResult().getReason() == ResultReason.NoMatch) {
                    listener.onResult(-1, "NoMatch");
                } else {
                    listener.onResult(-1, "Others");

                }
            }
        });

        // On this file path a cancel only clears the flag and does not notify the listener.
        recognizer.canceled.addEventListener((s, e) -> {
            setRecognize(false);
        });

        recognizer.sessionStarted.addEventListener((s, e) -> {
            if (listener != null) {
                listener.onStart();
            }
        });

        recognizer.sessionStopped.addEventListener((s, e) -> {
            if (listener != null) {
                listener.onStop();
            }
            setRecognize(false);
        });
        startFuture = recognizer.startContinuousRecognitionAsync();
        // The flag is set at once, before the async start completes, so a second call already sees
        // a running recognition.
        setRecognize(true);
        return true;
    }

    @Override
    public boolean startRecognize(Uri fileUri, OnVoiceRecognizeListener listener) {
        // URI input is not supported; callers always get false.
        return false;
    }

    Future<Void> startFuture;

    @Override
    public boolean startRecognize(OnVoiceRecognizeListener listener) {

        // Without a stream the recognizer falls back to the SDK's default microphone input.
        closeRecognizer();
        MicrophoneStream microphoneStream = createMicrophoneStream();
        if (microphoneStream != null) {
            audioConfig = AudioConfig.fromStreamInput(microphoneStream);
            recognizer = new SpeechRecognizer(speechConfig, audioConfig);
        } else {
            recognizer = new SpeechRecognizer(speechConfig);
        }
        recognizer.recognizing.addEventListener((s, e) -> {
            if (listener != null && e.getResult().getReason() == ResultReason.RecognizingSpeech) {
                listener.onRecognizing(0, e.getResult().getText());
            }
        });
        recognizer.recognized.addEventListener((s, e) -> {
            if (listener != null) {
                if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
                    listener.onResult(0, e.getResult().getText());
                } else if (e.getResult().getReason() == ResultReason.NoMatch) {
                    listener.onResult(-1, "NoMatch");
                } else {
                    listener.onResult(-1, "Others");

                }
            }
        });

        // Unlike the file path, cancel and session-stop here only log and notify; the flag is
        // cleared by stopRecognize's completion callback instead.
        recognizer.canceled.addEventListener((s, e) -> {
            if (stopFuture != null) {
                Log.i(TAG, " 微软--recognizer.canceled--" + " stopFuture.isCancelled() " + stopFuture.isCancelled() + ",stopFuture.isDone()=" + stopFuture.isDone());

            }
            if (startFuture != null) {
                Log.i(TAG, " 微软--recognizer.canceled--" + " startFuture.isCancelled() " + startFuture.isCancelled() + ",startFuture.isDone()=" + startFuture.isDone());
            }
        });

        recognizer.sessionStarted.addEventListener((s, e) -> {
            if (startFuture != null) {
                Log.i(TAG, " 微软--recognizer.sessionStarted--" + " startFuture.isCancelled() " + startFuture.isCancelled() + ",startFuture.isDone()=" + startFuture.isDone());
            }
            if (listener != null) {
                listener.onStart();
            }
        });

        recognizer.sessionStopped.addEventListener((s, e) -> {
            if (stopFuture != null) {
                Log.i(TAG, " 微软--recognizer.sessionStopped--" + " stopFuture.isCancelled() " + stopFuture.isCancelled() + ",stopFuture.isDone()=" + stopFuture.isDone());

            }
            if (listener != null) {
                listener.onStop();
            }
        });
        startFuture = recognizer.startContinuousRecognitionAsync();

        // Sets the flag again on a pool thread once the start finishes; because it is also set
        // just below, this matters only if something cleared it in between.
        setOnTaskCompletedListener(startFuture, result -> {
            setRecognize(true);
        });
        setRecognize(true);

        return true;
    }

    @Override
    public boolean isRecognizing() {
        return isRecognizing;
    }

    @Override
    public void setRecognize(boolean state) {
        this.isRecognizing = state;
    }

    Future<Void> stopFuture;

    @Override
    public void stopRecognize() {
        //start还没有被执行，可以停止掉
        if (startFuture != null && !startFuture.isDone() && !startFuture.isCancelled()) {
            // Cancelling with interrupt applies only while the start is still pending; nulling the
            // field stops later callbacks from logging its state.
            startFuture.cancel(true);
            startFuture = null;
        }
        if (recognizer != null) {

            // The flag stays true until the stop Future completes, so isRecognizing keeps
            // returning true while the recognizer shuts down.
            final SpeechRecognizer stopping = recognizer;
            stopFuture = stopping.stopContinuousRecognitionAsync();
            setOnTaskCompletedListener(stopFuture, result -> {
                Log.i(TAG, "stopRecognize setOnTaskCompletedListener Continuous recognition stopped.");

                if (recognizer == stopping) {
                    setRecognize(false);
                }
            });

        } else {
            // With no recognizer nothing was started, so the flag is cleared directly.
            setRecognize(false);
        }
    }

    @Override
    public void release() {
        // Stops and closes the recognizer, waiting for the stop, before the microphone stream is
        // closed; the flag is then forced false.
        if (isRecognizing()) {
            stopRecognize();
        }
        setRecognize(false);
        closeRecognizer();
        if (microphoneStream != null) {
            microphoneStream.close();
            microphoneStream = null;

        }

    }

    @Override
    public boolean setLanguage(String country_id) {
        // Allowed only while idle; the new language is written into the shared config, so every
        // recognizer built later uses it.
        if (speechConfig != null && !isRecognizing()) {
            speechConfig.setSpeechRecognitionLanguage(country_id);
            closeRecognizer();
            recognizer = new SpeechRecognizer(speechConfig);
            return true;
        }
        return false;
    }

    /**
     * Represents a simple listener for when an operation of type T has completed.
     */
    private interface OnTaskCompletedListener<T> {
        /**
         * Called when a task completes.
         *
         * @param result Result of task.
         */
        void onCompleted(T result);
    }

    /**
     * Registers a listener that runs on a worker thread once the future has completed.
     *
     * @param future                The Future to register on.
     * @param taskCompletedListener The listener to be triggered.
     */
    private <T> void setOnTaskCompletedListener(Future<T> future, OnTaskCompletedListener<T> taskCompletedListener) {
        // future.get blocks the pool thread until the task finishes; if get throws, the Callable
        // ends there and the listener is not called.
        s_executorService.submit(() -> {
            T result = future.get();
            taskCompletedListener.onCompleted(result);
            return null;
        });
    }

    /**
     * Locale tags passed to the config as recognition languages.
     */
    public interface LANGUAGE {
        String chinese = "zh-CN";
        String english = "en-US";
    }
}
