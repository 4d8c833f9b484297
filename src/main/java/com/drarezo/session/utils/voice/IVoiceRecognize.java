/*
 * A speech-to-text engine: recognizes the microphone, a file or a content Uri, reports through
 * OnVoiceRecognizeListener, and can be stopped, released and switched to another language.
 */
package com.drarezo.session.utils.voice;

import android.net.Uri;

import java.io.File;

public interface IVoiceRecognize {
    boolean startRecognize(File voiceFile, OnVoiceRecognizeListener listener);

    boolean startRecognize(Uri fileUri, OnVoiceRecognizeListener listener);

    boolean startRecognize(OnVoiceRecognizeListener listener);

    boolean isRecognizing();

    void setRecognize(boolean state);

    void stopRecognize();

    void release();

    boolean setLanguage(String country_id);
}
