/*
 * Exposes audio recording and playback to React Native JavaScript and reports progress only
 * through device events, never through return values. Recording runs MediaRecorder in AMR_NB
 * segments: each start writes a new timestamped file, pause closes that segment and queues its
 * path, and stop queues the live segment, joins all queued segments into one .amr file and
 * publishes its path. Playback prepares a MediaPlayer from a URL or from that joined file; a
 * one-second timer then reports progress while a Visualizer streams FFT magnitudes. Timer threads
 * and bridge calls share the length counters and the player and recorder fields, so each stop path
 * expects its matching start to have run.
 */
package com.mironix;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.Environment;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RNRecorderModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RNRecorderModule";

    /**
     * Live recorder for the current segment; it is null between segments and is released by both
     * pauseRecording and stopRecording.
     */
    private MediaRecorder mRecorder = null;

    private String mFileName = null;
    private String mFilePath = null;

    private MediaPlayer mMediaPlayer = null;

    /**
     * Both counters are in milliseconds and advance by timer ticks of 1000, not by reading the
     * recorder or player position.
     */
    private int recordLength = 0;
    private int playLength = 0;

    Timer recorderTimer;
    Timer playingTimer;

    private final String SUFFIX = ".amr";

    /**
     * Divisor in recorderVolume that sets the amplitude treated as 0 dB.
     */
    private int BASE = 600;
    private AudioManager mAudioManager = null;
    private final ReactApplicationContext reactContext;

    /**
     * Recording limit in milliseconds, 60000 by default, replaced by seconds * 1000 from
     * handleRecorderDuration or setRecorderMaxDuration.
     */
    private int mRecorderMaxDuration = 1000 * 60;

    private Visualizer mVisualizer = null;

    private long mStartTimeMillis = 0;

    /**
     * Paths of finished segments waiting to be joined by getInputCollection, in recording order;
     * that order decides which file keeps its header.
     */
    private List<String> mList;

    private boolean isPause = false;
    /**
     * True from a granted startRecording until pauseRecording or stopRecording; it tells
     * stopRecording whether the live segment still needs queuing.
     */
    private boolean isRecording = false;

    public RNRecorderModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        mAudioManager = (AudioManager) reactContext.getSystemService(Context.AUDIO_SERVICE);
        mList = new ArrayList<>();
    }

    @Override
    public String getName() {
        // JavaScript reaches this module through NativeModules under this name.
        return "RNRecorder";
    }

    /**
     * Emits playingProgress right away and then every second on the timer thread; with a 3500 ms
     * clip it emits at 0, 1000, 2000 and 3000, and on the next tick 4000 > 3500 calls stopPlaying.
     */
    private void startPlayingTimer() {
        playingTimer = new Timer();
        playingTimer.schedule(new TimerTask() {
            public void run() {
                MediaPlayer player = mMediaPlayer;
                if (player == null) return;
                if (playLength > player.getDuration()) {
                    stopPlaying();
                } else {
                    WritableMap e = Arguments.createMap();
                    e.putInt("playingRealTime", playLength);
                    e.putInt("playingRestTime", player.getDuration() - playLength);
                    e.putInt("duration", player.getDuration());
                    e.putBoolean("isPlay", true);
                    sendEvent("playingProgress", e);
                    playLength += 1000;
                }
            }
        }, 0, 1000);
    }

    /**
     * Attaches a Visualizer to the current player's audio session and forwards each FFT capture as
     * a spectrumProgress event; it does nothing when no player exists.
     */
    private void getVisualizer() {
        if (mMediaPlayer == null) return;
        // The listener is registered below at half the maximum capture rate, with waveform capture
        // off and FFT capture on, so only onFftDataCapture receives data.
        if (mVisualizer != null) mVisualizer.release();
        mVisualizer = new Visualizer(mMediaPlayer.getAudioSessionId());
        // 指定 需要截获数据的 长度
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
        // 设置 截获数据的 监听器
        mVisualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {

                    @Override
                    public void onWaveFormDataCapture(Visualizer visualizer,
                                                      byte[] waveform, int samplingRate) {
                    }

                    @Override
                    public void onFftDataCapture(Visualizer visualizer,
                                                 byte[] fft, int samplingRate) {
                        byte[] model = new byte[fft.length / 2 + 1];
                        // 第一个和最后一个都是实数
                        model[0] = (byte) Math.abs(fft[1]);
                        // For a 128-byte capture, model has 65 slots; the loop reads pairs (2,3)
                        // through (126,127) and fills slots 1 to 63 with their magnitudes, so slot
                        // 64 keeps its initial 0.
                        int j = 1;
                        for (int i = 2; i < fft.length; ) {
                            model[j] = (byte) Math.hypot(fft[i], fft[i + 1]);
                            i += 2;
                            j++;
                        }

                        // Each byte is pushed as a signed int, so JavaScript receives values in
                        // the range -128 to 127.
                        WritableArray e = Arguments.createArray();
                        for (int i = 0; i < model.length; i++) {
                            e.pushInt(model[i]);
                        }
                        WritableMap m = Arguments.createMap();
                        m.putArray("spectrum", e);
                        sendEvent("spectrumProgress", m);
                    }

                }, Visualizer.getMaxCaptureRate() / 2, false, true);
        mVisualizer.setEnabled(true);
    }

    @ReactMethod
    private void pausePlaying() {
        // Cancelling the timer freezes playLength, so resumePlaying continues the count from where
        // it stopped.
        if (playingTimer != null) playingTimer.cancel();
        if (mVisualizer != null) mVisualizer.setEnabled(false);
        if (mMediaPlayer != null) mMediaPlayer.pause();
    }

    @ReactMethod
    private void resumePlaying() {
        // A new Visualizer and a new Timer are created here rather than the paused ones being
        // reused.
        mMediaPlayer.start();
        getVisualizer();
        startPlayingTimer();
    }

    @ReactMethod
    private void startPlaying(String url, final Integer second) {
        // Playback starts only inside the granted callback; on denial no player is created and no
        // event is sent.
        AndPermission.with(getReactApplicationContext())
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        {
                            stopPlaying();
                            mMediaPlayer = new MediaPlayer();
                            try {
                                // With a null url the player falls back to mFile, the joined file
                                // set by the last stopRecording.
                                if (url != null) {
                                    mMediaPlayer.setDataSource(url);
                                } else {
                                    mMediaPlayer.setDataSource(mFile.getAbsolutePath());
                                }

                                mMediaPlayer.prepare();
                                // A start second is clamped to [0, duration] in milliseconds: -3
                                // gives 0, and 10 with an 8000 ms clip gives 8000. playLength is
                                // seeded with it so progress events count from the seek point.
                                if (second != null) {
                                    int millisecond = second * 1000;
                                    if (second < 0) millisecond = 0;
                                    else if (millisecond > mMediaPlayer.getDuration())
                                        millisecond = mMediaPlayer.getDuration();
                                    playLength = millisecond;
                                    mMediaPlayer.seekTo(playLength);
                                    // When a start point is given, playback waits for the seek to
                                    // finish so the first progress event matches the audible
                                    // position.
                                    mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                                        @Override
                                        public void onSeekComplete(MediaPlayer mediaPlayer) {
                                            toPlay();
                                        }
                                    });
                                } else {
                                    // Without a start point, playback begins from the prepared
                                    // callback when it fires, and playLength keeps its current
                                    // value.
                                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            toPlay();
                                        }
                                    });
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                mMediaPlayer.release();
                                mMediaPlayer = null;
                                WritableMap m = Arguments.createMap();
                                m.putInt("playingRealTime", 0);
                                m.putInt("playingRestTime", 0);
                                m.putInt("duration", 0);
                                m.putBoolean("isPlay", false);
                                sendEvent("playingProgress", m);
                            }
                        }
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        for (int i = 0; i < permissions.size(); i++) {
                        }
                    }
                })
                .start();
    }

    /**
     * Common start sequence for playback: start the player, then the spectrum stream, then the
     * progress timer.
     */
    private void toPlay() {
        mMediaPlayer.start();
        getVisualizer();
        startPlayingTimer();
    }

    @ReactMethod
    private void stopPlaying() {
        try {
            if (mMediaPlayer != null) {
                // Any exception here is swallowed by the catch below, and then no final event is
                // sent and the player is not released.
                if (playingTimer != null) playingTimer.cancel();
                if (mVisualizer != null) {
                    mVisualizer.setEnabled(false);
                    mVisualizer.release();
                    mVisualizer = null;
                }
                WritableMap e = Arguments.createMap();
                e.putInt("playingRealTime", playLength);
                // Rest time is clamped at 0 because the timer can push playLength past the
                // duration before stopping; for 3500 ms and playLength 4000 it reports 0.
                e.putInt("playingRestTime", mMediaPlayer.getDuration() - playLength < 0 ? 0 : (mMediaPlayer.getDuration() - playLength));
                e.putInt("duration", mMediaPlayer.getDuration());
                e.putBoolean("isPlay", false);
                sendEvent("playingProgress", e);
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
                playLength = 0;
            }
        } catch (Exception e) {
        }
    }

    @ReactMethod
    public void setSpeakerphoneOn(Boolean open, Promise promise) {
        try {
            // Turning the speaker off also switches the audio mode to MODE_IN_COMMUNICATION;
            // turning it on leaves the mode unchanged.
            mAudioManager.setSpeakerphoneOn(open);
            if (!open) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            WritableMap e = Arguments.createMap();
            e.putBoolean("isSuccess", true);
            promise.resolve(e);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    private void isSpeakerphoneOn(Promise promise) {
        try {
            promise.resolve(mAudioManager.isSpeakerphoneOn());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    File myRecAudioDir;
    private File mFile;
    private File parentFile;

    private void setFileNameAndPath() {
        try {
            // Builds <external storage>/SoundRecorder/My Recording_<millis>.mp3, creating the
            // directory first; mFilePath is then read by the recorder setup and by pause and stop
            // when they queue the segment.
            mFileName = "My Recording_" + System.currentTimeMillis() + ".mp3";
            mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            parentFile = new File(mFilePath + "/SoundRecorder");
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            mFilePath = mFilePath + "/SoundRecorder/" + mFileName;
        } catch (Exception e) {
        }
    }

    @ReactMethod
    private void startRecording(int _maxDuration) {//in seconds

        // Limits under 5 seconds are rejected with a recordingProgress event whose isRecord is
        // false, and nothing is recorded.
        boolean isMaxDurationUpSuccess = handleRecorderDuration(_maxDuration);
        if (!isMaxDurationUpSuccess) {
            WritableMap e = Arguments.createMap();
            e.putInt("recordingRealTime", 0);
            e.putInt("recordingRestTime", 0);
            e.putBoolean("isRecord", false);
            e.putString("msg", "录音时间不能少于5秒");
            e.putString("filePath", "");
            sendEvent("recordingProgress", e);
        } else {
            AndPermission.with(getReactApplicationContext())
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            try {
                                setFileNameAndPath();
                                // Each granted start opens a new segment file; recordLength is not
                                // reset here, so after a pause the timer continues from the
                                // earlier total.
                                isRecording = true;
                                mRecorder = new MediaRecorder();
                                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                                //输出格式采用amr格式
                                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                                mRecorder.setOutputFile(mFilePath);
                                mRecorder.setAudioChannels(1);
                                mRecorder.setAudioEncodingBitRate(192000);
                                try {
                                    mRecorder.prepare();
                                    mRecorder.start();
                                    //记录开始录音时间,用于最终时间的長度计算
                                    mStartTimeMillis = System.currentTimeMillis();
                                    // The amplitude timer (every 100 ms) and the recording timer
                                    // (every second) both read mRecorder from their own threads.
                                    getAmplitude();
                                    startRecordingTimer();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    mRecorder.release();
                                    mRecorder = null;
                                    isRecording = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            for (int i = 0; i < permissions.size(); i++) {
                            }
                        }
                    })
                    .start();
        }
    }

    @ReactMethod
    public void pauseRecording() {
        // Queues the closed segment so stopRecording can join it later; a pause outside a live
        // segment queues nothing.
        if (isRecording) mList.add(mFilePath);
        isRecording = false;
        isPause = true;
        amplitudeTimer.cancel();
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        WritableMap e = Arguments.createMap();
        e.putInt("recordingRealTime", recordLength);
        // Rest time is max duration minus elapsed ticks, for example 60000 - 12000 = 48000 ms.
        e.putInt("recordingRestTime", mRecorderMaxDuration - recordLength);
        e.putString("msg", "暂停录音");
        e.putBoolean("isRecord", false);
        e.putString("filePath", "");
        sendEvent("recordingProgress", e);
        stopRecorderTimer();
    }

    private void showToast(String content) {
        Toast.makeText(reactContext, content, Toast.LENGTH_LONG).show();
    }

    /**
     * Joins the segment files in list order into <external storage>/YYT/<millis>.amr and points
     * mFile at the result; each segment's read or write failure is printed and that segment is
     * skipped.
     */
    private void getInputCollection(List<String> list, boolean isFinal) {
        String times = System.currentTimeMillis() + "";
        /*
         * 在SD卡中创建一个文件夹
         */
        myRecAudioDir = new File(Environment.getExternalStorageDirectory().getPath()
                + "/" + "YYT");
        if (!myRecAudioDir.exists()) {
            myRecAudioDir.mkdirs();
        }
        File finalFile = new File(myRecAudioDir, times + SUFFIX);
        if (!finalFile.exists()) {
            try {
                finalFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(finalFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            try (FileInputStream fis = new FileInputStream(file)) {
                // Each segment is read in one buffer sized by available(), which for a local file
                // is taken as its full length.
                int len = fis.available();
                byte[] data = new byte[len];
                // Only the first segment keeps its header; a 1006-byte later segment contributes
                // 1000 bytes.
                if (i == 0) {
                    while (data.length > 0 && fis.read(data) != -1) {
                        fos.write(data, 0, data.length);
                    }
                } else {
                    // 后续片段跳过 6 字节的 AMR 文件头
                    while (fis.read(data) != -1) {
                        fos.write(data, 6, data.length - 6);
                    }
                }
                fos.flush();
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            fos.close();
            // mFile changes only when the output stream closes without error.
            mFile = finalFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        deleteListRecord(isFinal);
    }

    private void deleteListRecord(boolean isFinal) {
        // A fresh list means the next recording session starts with no queued segments.
        // File.delete on a directory succeeds only when it is empty.
        mList = new ArrayList<>();
        parentFile.delete();
    }

    @ReactMethod
    public void stopRecording() {
        // The live segment is queued only while recording; after a pause its path is already in
        // the list.
        if (isRecording) mList.add(mFilePath);
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        getInputCollection(mList, true);
        stopRecorderTimer();
        if (amplitudeTimer != null) amplitudeTimer.cancel();
        isRecording = false;
        WritableMap e = Arguments.createMap();
        // Real time here is wall-clock milliseconds since the last segment start, unlike the
        // tick-based counts in the other recordingProgress events.
        e.putInt("recordingRealTime", (int) (System.currentTimeMillis() - mStartTimeMillis));
        e.putInt("recordingRestTime", mRecorderMaxDuration - recordLength < 0 ? 0 : mRecorderMaxDuration - recordLength);
        recordLength = 0;
        e.putString("msg", "录音结束");
        e.putBoolean("isRecord", false);
        e.putString("filePath", mFile.getAbsolutePath());
        sendEvent("recordingProgress", e);
    }

    private void startRecordingTimer() {
        recorderTimer = new Timer();
        recorderTimer.schedule(new TimerTask() {
            public void run() {
                // Once recordLength reaches the limit, the tick ends the session itself; with a 5
                // s limit, ticks at 0 to 4000 report progress and the tick at 5000 calls
                // stopRecording.
                if (recordLength >= mRecorderMaxDuration) {
                    stopRecording();
                } else {
                    WritableMap e = Arguments.createMap();
                    e.putInt("recordingRealTime", recordLength);
                    e.putInt("recordingRestTime", mRecorderMaxDuration - recordLength);
                    e.putString("msg", "正在录音…");
                    e.putBoolean("isRecord", true);
                    e.putString("filePath", "");
                    sendEvent("recordingProgress", e);
                    recordLength += 1000;
                }
            }
        }, 0, 1000);
    }

    private void stopRecorderTimer() {
        if (recorderTimer != null) recorderTimer.cancel();
    }

    private int recorderVolume() {
        // Integer division floors the ratio: a max amplitude of 6000 gives ratio 10 and 20 *
        // log10(10) = 20 dB, while anything below 1200 gives a ratio of at most 1 and reports 0.
        MediaRecorder recorder = mRecorder;
        if (recorder == null) return 0;
        int ratio = recorder.getMaxAmplitude() / BASE;
        int db = 0;
        if (ratio > 1)
            db = (int) (20 * Math.log10(ratio));
        return db;
    }

    Timer amplitudeTimer;

    /**
     * Events go out through RCTDeviceEventEmitter, so JavaScript must subscribe by these event
     * names; calls come from timer threads as well as bridge threads.
     */
    private void sendEvent(String eventName, Object params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    private boolean handleRecorderDuration(int _maxDuration) {
        // The argument is in seconds: 4 is rejected, while 30 sets the limit to 30000 ms.
        if (_maxDuration < 5) {
            return false;
        } else {
            mRecorderMaxDuration = _maxDuration * 1000;
            return true;
        }
    }

    private void getAmplitude() {
        // Polls recorderVolume every 100 ms and emits amplitudeProgress until pauseRecording or
        // stopRecording cancels it.
        amplitudeTimer = new Timer();
        amplitudeTimer.schedule(new TimerTask() {
            public void run() {
                WritableMap e = Arguments.createMap();
                e.putInt("amplitude", recorderVolume());
                sendEvent("amplitudeProgress", e);
            }
        }, 0, 100);
    }

    @ReactMethod
    private void setRecorderMaxDuration(int _maxDuration, Promise promise) {
        try {
            WritableMap e = Arguments.createMap();
            // This applies the same 5-second minimum as handleRecorderDuration, but it resolves
            // the promise with isSuccess false instead of sending an event, and it leaves the
            // current limit unchanged.
            if (_maxDuration < 5) {
                e.putString("msg", "设置录音时间太短");
                e.putBoolean("isSuccess", false);
            } else {
                mRecorderMaxDuration = _maxDuration * 1000;
                e.putBoolean("isSuccess", true);
            }
            promise.resolve(e);
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
