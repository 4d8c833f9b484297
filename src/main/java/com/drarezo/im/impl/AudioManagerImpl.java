/*
 * Records voice clips to AMR files and plays audio files, switching output between loudspeaker and
 * earpiece as the proximity sensor changes. Recording runs as ready, then start, then stop, with
 * one recorder and one timestamp-based file name shared by these calls and by getAudioFilePath and
 * deleteOldFile. Playback builds a fresh MediaPlayer per play call and registers the sensor, and
 * close releases both. Sensor changes call changeToReceiver or changeToSpeaker, which pause,
 * switch the audio mode and resume through the main-thread Handler. One play listener and a list
 * of mode listeners are told about each step, and a 250 ms Handler loop reports progress.
 */
package com.drarezo.im.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.imfile.FileSDK;
import com.drarezo.log.MLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AudioManagerImpl implements AudioManager {

    private static final long MAX_RECORD_TIME = 60;
    /**
     * Static, so every instance shares the last proximity state; it starts as speaker mode, so a
     * first "far" reading causes no switch.
     */
    private static boolean lastSensorIsSpeakerMode = true;
    /**
     * Obtained lazily on the first play with an existing file, so the mode methods do nothing
     * until then.
     */
    private android.media.AudioManager audioManager;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private SensorManager sensorManager;

    private MediaPlayer mediaPlayer;
    private MediaRecorder recorder;
    private boolean isRecording = false;
    private boolean isPlaying = false;
    private String fileName;
    /**
     * Position in milliseconds where play() resumes; set by pause and reset to 0 after each
     * resume.
     */
    private int pauseProcess;
    private final Handler mHandler = new Handler();
    /**
     * Resumes playback after the delay that changeToReceiver posts; changeToSpeaker removes it so
     * it cannot resume a second time.
     */
    private final Runnable changeToReceiverRunnable = this::play;

    private final ArrayList<OnAudioListener> onAudioModeChangeListeners = new ArrayList<>();
    private OnAudioPlayListener listener;

    private final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A reading above zero counts as far, meaning speaker mode, and zero or below counts
            // as near; only a change from the stored state is passed on.
            boolean isSpeakerMode = event.values[0] > 0;
            if (lastSensorIsSpeakerMode != isSpeakerMode) {
                lastSensorIsSpeakerMode = isSpeakerMode;
                sensorChanged(event);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * The null check on powerManager makes this register only once until unregisterSensor clears
     * the fields, so repeated play calls do not add duplicate listeners.
     */
    private void registerSensor() {
        if (powerManager == null) {
            powerManager = (PowerManager) MIMClient.getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, getClass().getName());
            sensorManager = ((SensorManager) MIMClient.getContext().getSystemService(Context.SENSOR_SERVICE));
            if (powerManager != null && wakeLock != null && sensorManager != null) {
                sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * Clearing the fields afterwards lets the next registerSensor obtain fresh services and
     * register again.
     */
    private void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        powerManager = null;
        wakeLock = null;
        sensorManager = null;
    }

    /**
     * A reading of exactly 0 holds the proximity wake lock, which turns the screen off, with a
     * 60000 ms timeout (600 * 100), and routes audio to the earpiece; any other reading releases
     * the lock and goes back to the speaker.
     */
    public void sensorChanged(SensorEvent event) {
        if (0.0 == event.values[0]) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire(600 * 100);
            }
            changeToReceiver();
        } else {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            changeToSpeaker();
        }
    }

    public String getSaveDir() {
        return FileSDK.getOption().getAudioRecordDir();
    }


    /**
     * Must run before start, because stop releases the recorder and sets it to null. maxDuration
     * is in seconds, so 60 gives a 60000 ms limit, at which point the info listener stops
     * recording. The file is named now, so getAudioFilePath points at it even before recording
     * begins.
     */
    @Override
    public void ready(int maxDuration) {
        isRecording = false;
        File mRecordDir = new File(getSaveDir());
        if (!mRecordDir.exists()) {
            // mkdir creates only the last folder, so the parent of the save directory must already
            // exist.
            mRecordDir.mkdir();
        }
        fileName = getFileName();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setOutputFile(getSaveDir() + "/" + fileName + ".amr");
        recorder.setMaxDuration(maxDuration * 1000);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioSamplingRate(8000);
        recorder.setOnInfoListener((mediaRecorder, what, extra) -> {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stop();
            }
        });

    }

    @Override
    public void start() throws Exception {
        if (!isRecording) {
            recorder.prepare();
            recorder.start();
            isRecording = true;
        }
    }

    @Override
    public void stop() {
        if (isRecording && recorder != null) {
            // If stop throws, the error is logged and the recorder is still released.
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            isRecording = false;
        }
    }

    @Override
    public void deleteOldFile() {
        File file = new File(getSaveDir() + "/" + fileName + ".amr");
        if (file.exists()) {
            file.delete();
        }
        isRecording = false;
    }

    @Override
    public double getAmplitude() {
        if (!isRecording) {
            return 0;
        }
        // MediaRecorder reports the peak amplitude since the previous call, so polling at a steady
        // rate gives a level meter.
        return recorder.getMaxAmplitude();
    }

    @Override
    public String getAudioFilePath() {
        return getSaveDir() + "/" + fileName + ".amr";
    }


    @Override
    public void play(String path) {
        play(path, null);
    }

    @Override
    public void play(String path, int startProcess) {
        play(path, startProcess, null);
    }


    @Override
    public void play(String path, int startProcess, OnMediaPreparedListener onMediaPreparedListener) {
        try {
            // An empty path or a missing file returns quietly, without registering the sensor or
            // notifying anyone.
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                return;
            }
            registerSensor();
            if (audioManager == null) {
                audioManager = (android.media.AudioManager) MIMClient.getContext().getSystemService(Context.AUDIO_SERVICE);
            }
            // Any earlier player is replaced rather than released, so callers close before playing
            // another file.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(new File(path).getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(mp -> {
                if (startProcess > 0) {
                    // playback starts once the seek completes
                    isPlaying = true;
                    mp.seekTo(startProcess);
                } else {
                    isPlaying = true;
                    startPlay(mp);
                    updateProgress();
                }
                for (OnAudioListener listener : onAudioModeChangeListeners) {
                    listener.onPlay();
                }
                // Recorded only once preparation succeeds, and close clears it, so getPlayingFile
                // is null when nothing is loaded.
                this.playingFile = path;
                if (onMediaPreparedListener != null) {
                    onMediaPreparedListener.onPrepared();
                } else if (listener != null) {
                    listener.onPlay();
                }

            });
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                for (OnAudioListener listener : onAudioModeChangeListeners) {
                    listener.onFinish();
                }
                close();
            });
            mediaPlayer.setOnSeekCompleteListener(mp -> {
                if (isPlaying) {
                    startPlay(mp);
                    updateProgress();
                }
            });
        } catch (IOException e) {
            LogManager.get().e(e);
            close();
        }
    }


    @Override
    public void play(String path, OnMediaPreparedListener onMediaPreparedListener) {
        play(path, 0, onMediaPreparedListener);
    }


    @Override
    public void close() {
        // Turns off sensor handling first so no mode switch runs against a player being released.
        unregisterSensor();
        isPlaying = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            // The play listener gets onFinish only when a player existed, so calling close twice
            // notifies it once.
            if (listener != null) {
                listener.onFinish();
            }
        }
        playingFile = null;
    }

    @Override
    public boolean isPlaying() {
        // The flag covers the time between setting up playback and the player actually reporting
        // that it is playing.
        return mediaPlayer != null && (mediaPlayer.isPlaying() || isPlaying);
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void changeToSpeaker() {
        // Does nothing unless the audio manager exists and the mode is not already normal, so
        // repeated sensor events do not restart playback.
        if (audioManager != null && audioManager.getMode() != android.media.AudioManager.MODE_NORMAL) {
            audioManager.setMode(android.media.AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mHandler.removeCallbacks(changeToReceiverRunnable);
            MLog.i("McAudioView2 切换到扬声器");
            // Resumes at once from the position pause saved, rather than waiting for the delayed
            // runnable.
            play();
            if (listener != null) {
                listener.onChangeMode();
            }
            for (OnAudioListener listener : onAudioModeChangeListeners) {
                listener.onChangeMode();
            }

        }
    }

    @Override
    public void changeToHeadset() {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
        }
    }

    @Override
    public void changeToReceiver() {
        // Pauses before the mode switch so the saved rewind point is taken under the old routing;
        // playback resumes 1000 ms later on the Handler.
        if (audioManager != null && audioManager.getMode() != android.media.AudioManager.MODE_IN_COMMUNICATION) {
            mHandler.removeCallbacks(changeToReceiverRunnable);
            pause();
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
            // resume playback once the mode switch has settled
            mHandler.postDelayed(changeToReceiverRunnable, 1000);
            if (listener != null) {
                listener.onChangeMode();
            }
            for (OnAudioListener listener : onAudioModeChangeListeners) {
                listener.onChangeMode();
            }
        }
    }

    @Override
    public int getPlayMode() {
        // Returns the raw AudioManager mode, or -1 before any playback has created the audio
        // manager.
        if (audioManager != null) {
            int mode = audioManager.getMode();
            MLog.i("McAudioView2 getPlayMode:" + (mode == android.media.AudioManager.MODE_IN_COMMUNICATION ? "听筒" : "扬声器") + "(" + mode + ")");
            return mode;
        }
        return -1;
    }

    @Override
    public void seekTo(int process) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(process);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // rewind a little so resuming repeats the last two seconds of longer clips
            if (mediaPlayer.getDuration() > 5000) {
                pauseProcess = Math.max(0, mediaPlayer.getCurrentPosition() - 2000);
            } else {
                pauseProcess = 0;
            }
            isPlaying = false;
            mediaPlayer.pause();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void play() {
        // Progress polling starts here only when a play listener is set, since updateProgressRun
        // stops without one.
        if (mediaPlayer != null && (!mediaPlayer.isPlaying() || !isPlaying)) {
            isPlaying = true;
            mediaPlayer.seekTo(pauseProcess);
            mediaPlayer.start();
            pauseProcess = 0;
            if (listener != null) {
                listener.onStart();
                updateProgress();
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setOnAudioPlayListener(OnAudioPlayListener listener) {
        // The old listener is unbound first so only one view receives callbacks at a time.
        if (this.listener != null) {
            this.listener.unBind();
        }
        this.listener = listener;
        if (listener == null) {
            return;
        }
        // 0: idle, 1: playing, 2: paused
        int status = 0;
        int progress = 0;
        if (mediaPlayer != null) {
            progress = mediaPlayer.getCurrentPosition();
            if (mediaPlayer.isPlaying()) {
                status = 1;
            } else if (progress > 0) {
                status = 2;
            }
        }

        this.listener.onBind(status, progress);
    }

    @Override
    public void addOnAudioModeChangeListener(OnAudioListener listener) {
        // Duplicates are not checked, so adding the same listener twice delivers each event twice.
        onAudioModeChangeListeners.add(listener);
    }

    @Override
    public void removeOnAudioModeChangeListener(OnAudioListener listener) {
        onAudioModeChangeListeners.remove(listener);
    }

    /**
     * Adds a random 10 to 99 to the epoch milliseconds as a number, not as text, so 1000 plus 42
     * gives "1042"; two names in the same millisecond can still collide.
     */
    private String getFileName() {
        return String.valueOf(System.currentTimeMillis() + ((int) (Math.random() * 90) + 10)).toString();
    }

    private String playingFile;

    @Override
    public String getPlayingFile() {
        return playingFile;
    }

    private final Runnable updateProgressRun = new Runnable() {
        @Override
        public void run() {
            // Posts itself again every 250 ms only while a player is playing and a listener is
            // set, so the loop ends on pause, close or unbind.
            if (mediaPlayer != null && mediaPlayer.isPlaying() && listener != null) {
                listener.onProgress(mediaPlayer.getCurrentPosition());
                updateProgress();
            }
        }
    };

    private void updateProgress() {
        mHandler.removeCallbacks(updateProgressRun);
        mHandler.postDelayed(updateProgressRun, 250);
    }

    /**
     * Exceptions from start are caught here so a failed start does not escape the player
     * callbacks; onStartPlay is skipped in that case.
     */
    private void startPlay(MediaPlayer mp) {
        try {
            mp.start();
            if (listener != null) {
                listener.onStartPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
