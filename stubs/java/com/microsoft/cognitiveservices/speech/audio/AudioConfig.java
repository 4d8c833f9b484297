// Stand-in for the Microsoft Speech SDK (client-sdk 1.24.0; served, but its core is native and talks to the cloud service): where a recognizer's audio comes from.
package com.microsoft.cognitiveservices.speech.audio;

public final class AudioConfig implements AutoCloseable {
    private final String wavFile;
    private final PullAudioInputStreamCallback stream;

    private AudioConfig(String wavFile, PullAudioInputStreamCallback stream) {
        this.wavFile = wavFile;
        this.stream = stream;
    }

    public static AudioConfig fromWavFileInput(String fileName) {
        return new AudioConfig(fileName, null);
    }

    public static AudioConfig fromStreamInput(PullAudioInputStreamCallback callback) {
        return new AudioConfig(null, callback);
    }

    @Override
    public void close() {
        if (stream != null) {
            stream.close();
        }
    }
}
