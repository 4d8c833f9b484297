/*
 * Plays a short beep from a raw sound resource and vibrates the device, typically as feedback
 * after a scan. The constructor calls onResume, which reads the ringer mode and builds a prepared
 * MediaPlayer only when the ringer is in normal mode. playBeepSoundAndVibrate then starts that
 * player and always vibrates. onError and close release the player, and a later onResume rebuilds
 * it. All entry points are synchronized because they share the mediaPlayer and playBeep fields.
 */
package com.branoro.brcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.branoro.brcode.R;

import java.io.Closeable;
import java.io.IOException;

/**
 * Manages beeps and vibrations.
 */
public final class BeepManager implements MediaPlayer.OnErrorListener, Closeable {

    private static final String TAG = BeepManager.class.getSimpleName();

    /**
     * Gain for both the left and right channels on MediaPlayer's 0.0 to 1.0 scale, so the beep
     * plays at one tenth of full volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Milliseconds passed to Vibrator.vibrate on every playBeepSoundAndVibrate call.
     */
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each onResume; false in silent or vibrate mode, which suppresses the beep even
     * when a player already exists.
     */
    private boolean playBeep;

    public BeepManager(Activity activity) {
        this.activity = activity;
        this.mediaPlayer = null;
        onResume();
    }

    /**
     * The ringer mode is re-read on every call, but a player is built only while mediaPlayer is
     * null, so repeated calls reuse one instance.
     */
    public synchronized void onResume() {
        playBeep = shouldBeep(activity);
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = buildMediaPlayer(activity);
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        // mediaPlayer stays null when building failed, and in that case only the vibration
        // happens.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // Vibration runs whatever the ringer mode or playBeep is.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    /**
     * Returns false when no audio service is available, so no player is built.
     */
    private static boolean shouldBeep(Context activity) {
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        boolean shouldPlayBeep = false;
        if (audioService != null) {
            int ringerMode = audioService.getRingerMode();
            shouldPlayBeep = ringerMode == AudioManager.RINGER_MODE_NORMAL;
        }
        return shouldPlayBeep;
    }

    private MediaPlayer buildMediaPlayer(Context activity) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // prepare runs synchronously, so the player can be started at once; on IOException the
        // half-built player is released and null is returned.
        try (AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep)) {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            mediaPlayer.release();
            return null;
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // For any error other than server-died, the player is released and rebuilt; returning true
        // marks the error handled, so MediaPlayer does not go on to call its completion listener.
        if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // possibly media player error, so release and recreate
            close();
            onResume();
        }
        return true;
    }

    @Override
    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
