/*
 * Supplies live microphone audio to the Speech SDK as a pull stream: the SDK calls read to fill
 * its buffer and calls close when it is done. The constructor opens and starts an AudioRecord at
 * once, so recording begins at construction and lasts until close. The audio is 16 kHz, 16-bit,
 * mono PCM, matching the format returned by getFormat.
 */
package com.drarezo.session.utils.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat;
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback;

public class MicrophoneStream extends PullAudioInputStreamCallback {
    private static final int SAMPLE_RATE = 16000;
    private final AudioStreamFormat format = AudioStreamFormat.getWaveFormatPCM(SAMPLE_RATE, (short) 16, (short) 1);

    private AudioRecord recorder;

    public MicrophoneStream() {
        super();
        initMic();

    }

    public AudioStreamFormat getFormat() {
        return format;
    }

    @Override
    public int read(byte[] buffer) {
        // Blocks until the buffer is filled or the recorder returns early; the byte count, or a
        // negative AudioRecord error code, is passed back to the SDK unchanged.
        long ret = recorder.read(buffer, 0, buffer.length);

        return (int) ret;
    }

    @Override
    public void close() {
        // After close the recorder field is null, so read must not be called again.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void initMic() {
        AudioFormat format = new AudioFormat.Builder()
                .setSampleRate(SAMPLE_RATE)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setChannelMask(AudioFormat.CHANNEL_IN_MONO).build();


        // The builder form needs API 23; older devices use the constructor with the smallest
        // buffer the platform allows for this format.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            recorder = new AudioRecord.Builder()
                    .setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION)
                    .setAudioFormat(format)
                    .build();
        } else {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION
                    , SAMPLE_RATE
                    , AudioFormat.CHANNEL_IN_MONO
                    , AudioFormat.ENCODING_PCM_16BIT
                    , minBuffer);
        }


        recorder.startRecording();


    }

}
