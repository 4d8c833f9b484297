/*
 * Exposes microphone recording and audio playback to Cordova's JavaScript side through four
 * actions routed by execute. Starting a recording asks for the RECORD_AUDIO permission and writes
 * an AMR narrow-band file into the app's external cache. It keeps the JavaScript callback open so
 * the file path can be delivered later, either by stopRecord or when the maximum duration is
 * reached. Playback resolves a local path or a URI through Glide into a local file before handing
 * it to MediaPlayer. The isRecording and isPlaying flags decide which actions are accepted, and
 * the recorder and player are built lazily and set to null after each release, so the next use
 * gets a fresh instance.
 */
package com.branoro.web.plugin

import android.Manifest
import android.graphics.drawable.Drawable
import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.drarezo.log.MLog

import io.reactivex.functions.Consumer

import java.io.File

import org.apache.cordova.CallbackContext
import org.apache.cordova.PluginResult
import org.json.JSONArray

/**
 * 音频录制插件
 */
class AudioPlugin : PermissionPlugin() {


    /**
     * Action names are the action strings JavaScript passes in; argument keys are read from the
     * object at index 0 of args.
     */
    companion object {
        const val ACTION_START_RECORD = "startRecord"
        const val ACTION_STOP_RECORD = "stopRecord"
        const val ACTION_PLAY_RECORD = "playRecord"
        const val ACTION_STOP_PLAYING = "stopPlaying"

        const val ARG_SAMPLING_RATE = "samplingRate"
        const val ARG_NUM_CHANNELS = "numChannels"
        const val ARG_MAX_RECORD_DURATION = "maxRecordDuration"
        const val ARG_RECORD_FILE_PATH = "recordFilePath"

        /**
         * These defaults apply when a key is absent or args holds no object: 8000 Hz, mono and 60
         * seconds.
         */
        private const val DEFAULT_SAMPLING_RATE = 8000
        private const val DEFAULT_NUM_CHANNELS = 1
        const val DEFAULT_MAX_RECORD_DURATION = 60

        const val CODE_START_PLAYING = 0
        const val CODE_PLAYING_COMPLETE = 1

    }

    /**
     * Backing fields for the lazy getters below; null means there is no live instance, so a
     * released object is not handed out again.
     */
    private var _recorder: MediaRecorder? = null
    private var _mediaPlayer: MediaPlayer? = null

    /**
     * Returns the stored recorder, or builds and stores a new one, so every access between two
     * releases reaches the same instance.
     */
    private val recorder: MediaRecorder
        get() {
            val recorder = _recorder ?: MediaRecorder()
            _recorder = recorder
            return recorder
        }

    private val mediaPlayer: MediaPlayer
        get() {
            val replayer = _mediaPlayer ?: MediaPlayer()
            _mediaPlayer = replayer
            return replayer
        }

    /**
     * Recording and playback share this field: startRecord sets it to the new temp file, and
     * playRecord overwrites it with the requested path.
     */
    private var recordFilePath: String? = null

    private var isRecording: Boolean = false
    private var isPlaying: Boolean = false


    /**
     * Handled actions return true even when they fail, because the error is sent through the
     * callback; any other action is passed to the parent plugin.
     */
    override fun execute(action: String?, args: JSONArray?, callbackContext: CallbackContext?): Boolean {
        when (action) {
            ACTION_START_RECORD -> {
                if (!isRecording) {
                    // The permission result arrives asynchronously, so execute returns before
                    // recording has actually started.
                    requestPermissions(Manifest.permission.RECORD_AUDIO)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {
                                        try {
                                            // The temp file name gets the "tp_" prefix, a
                                            // generated middle part and the ".amr" suffix; if
                                            // creating it throws, the catch below handles it.
                                            val tempFile = File.createTempFile("tp_", ".amr", cordova.activity.externalCacheDir)
                                            recordFilePath = tempFile.path
                                            // MediaRecorder needs this order: source, then format,
                                            // then output file and encoder, then prepare and
                                            // start; a call out of order throws and is caught
                                            // below.
                                            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                                            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                                            recorder.setOutputFile(recordFilePath)
                                            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                                            val params = args?.optJSONObject(0)
                                            // The limit is given in seconds and converted to
                                            // milliseconds, e.g. 30 becomes 30000 and the default
                                            // 60 becomes 60000.
                                            val maxRecordDuration = params?.optInt(ARG_MAX_RECORD_DURATION, DEFAULT_MAX_RECORD_DURATION) ?: DEFAULT_MAX_RECORD_DURATION
                                            recorder.setMaxDuration(maxRecordDuration * 1000)
                                            recorder.setAudioSamplingRate(params?.optInt(ARG_SAMPLING_RATE, DEFAULT_SAMPLING_RATE)
                                                    ?: DEFAULT_SAMPLING_RATE)
                                            recorder.setAudioChannels(params?.optInt(ARG_NUM_CHANNELS, DEFAULT_NUM_CHANNELS) ?: DEFAULT_NUM_CHANNELS)
                                            recorder.prepare()
                                            recorder.start()
                                            // When the limit fires, the recording is stopped and
                                            // the path is sent to the callback that was kept open
                                            // below; the isRecording check skips this once
                                            // stopRecord has already run.
                                            recorder.setOnInfoListener { _, what, _ ->
                                                // Stop automatically once the maximum duration is reached
                                                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && isRecording) {
                                                    stopRecord()
                                                    callbackContext?.success(recordFilePath)
                                                }
                                            }
                                            isRecording = true

                                            // keepCallback leaves the JavaScript callback open
                                            // after this OK, so the later success carrying the
                                            // file path can still reach it.
                                            if (callbackContext != null) {
                                                val pluginResult = PluginResult(PluginResult.Status.OK)
                                                pluginResult.keepCallback = true
                                                callbackContext.sendPluginResult(pluginResult)
                                            }
                                        } catch (e: Throwable) {
                                            // The recorder is released and dropped, so the next
                                            // startRecord builds a new one instead of reusing one
                                            // left in an error state.
                                            MLog.e(e)
                                            recorder.release()
                                            _recorder = null
                                            callbackContext?.error(e.message)
                                        }
                                    } else {
                                        callbackContext?.error("Permission denied")
                                    }
                                }

                            })

                } else {
                    // A second start while a recording is running is refused rather than
                    // restarting the recorder.
                    callbackContext?.error("You can not start record duplicated")
                }
                return true
            }
            ACTION_STOP_RECORD -> {
                if (isRecording) {
                    stopRecord()
                    callbackContext?.success(recordFilePath)
                } else {
                    callbackContext?.error("You must call method startRecord first")
                }
                return true
            }
            ACTION_PLAY_RECORD -> {
                if (!isRecording) {
                    val params = args?.optJSONObject(0)
                    // optString returns an empty string for a missing key, and the emptiness check
                    // below rejects that case as well as a missing params object.
                    recordFilePath = params?.optString(ARG_RECORD_FILE_PATH)
                    if (TextUtils.isEmpty(recordFilePath)) {
                        callbackContext?.error("recordFilePath can not be empty")
                        return true
                    }
                    // An existing local file is loaded directly; otherwise the string is parsed as
                    // a URI and Glide fetches it into a local file, so MediaPlayer always receives
                    // a File. The target is bound to the web view.
                    Glide.with(cordova.activity)
                        .asFile()
                        .load(File(recordFilePath!!).takeIf { it.exists() } ?: Uri.parse(recordFilePath))
                        .into(object : CustomViewTarget<View, File>(webView.view) {
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                callbackContext?.error("Load audio failed")
                            }

                            override fun onResourceCleared(placeholder: Drawable?) {
                            }

                            // prepare runs synchronously here. When the prepared listener is
                            // invoked, it starts playback, sends CODE_START_PLAYING with
                            // keepCallback so the completion message can follow on the same
                            // callback, and sets isPlaying.
                            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                                if (resource.exists()) {
                                    try {
                                        mediaPlayer.setDataSource(resource.path)
                                        mediaPlayer.prepare()
                                    } catch (e: Exception) {
                                        MLog.e(e)
                                        // The player is released only when no playback is flagged
                                        // as running, so a failed request does not tear down a
                                        // player that is still playing.
                                        if (!isPlaying) {
                                            mediaPlayer.release()
                                            _mediaPlayer = null
                                        }
                                        callbackContext?.error(e.message)
                                        return
                                    }
                                    mediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                                        override fun onPrepared(player: MediaPlayer) {
                                            mediaPlayer.start()
                                            if (null != callbackContext) {
                                                val pluginResult = PluginResult(PluginResult.Status.OK, CODE_START_PLAYING)
                                                pluginResult.keepCallback = true
                                                callbackContext.sendPluginResult(pluginResult)
                                            }
                                            isPlaying = true
                                        }
                                    })
                                    // On completion the player is stopped and released through
                                    // stopPlaying, and then CODE_PLAYING_COMPLETE is sent without
                                    // keepCallback, which closes the JavaScript callback.
                                    mediaPlayer.setOnCompletionListener {
                                        if (isPlaying) {
                                            stopPlaying()
                                        }
                                        callbackContext?.sendPluginResult(PluginResult(PluginResult.Status.OK, CODE_PLAYING_COMPLETE))
                                    }
                                } else {
                                    callbackContext?.error("Audio file not exist")
                                }
                            }

                        })

                } else {
                    // Playback is refused while a recording is running.
                    if (null != callbackContext) {
                        callbackContext.error("Can not play audio while recording")
                        return true
                    }

                }
                return true
            }
            ACTION_STOP_PLAYING -> {
                // Stopping is accepted only while isPlaying is set; otherwise the call reports an
                // error.
                if (isPlaying) {
                    mediaPlayer.stop()
                    mediaPlayer.release()
                    _mediaPlayer = null
                    callbackContext?.success()
                    return true
                }
                callbackContext?.error("Can not stop playing")
                return true
            }
        }
        return super.execute(action, args, callbackContext)
    }

    /**
     * The flag is cleared first so the max-duration listener treats the recording as finished; the
     * recorder is then stopped, released and dropped, so the getter builds a new one next time.
     */
    internal fun stopRecord() {
        isRecording = false
        recorder.stop()
        recorder.release()
        _recorder = null
    }

    /**
     * Mirrors stopRecord for the player: clears the flag, stops, releases and drops the instance.
     */
    internal fun stopPlaying() {
        isPlaying = false
        mediaPlayer.stop()
        mediaPlayer.release()
        _mediaPlayer = null
    }

    /**
     * Releases the recorder or player if it is still flagged active when the host is destroyed.
     */
    override fun onDestroy() {
        if (isRecording) {
            stopRecord()
        }
        if (isPlaying) {
            stopPlaying()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }


}
