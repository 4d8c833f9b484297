/*
 * Callbacks of a speech recognition run: start, partial text while speaking, the final text
 * (code 0, or -1 with a reason such as "NoMatch") and stop.
 */
package com.drarezo.session.utils.voice;

public interface OnVoiceRecognizeListener {
    void onStart();

    void onStop();

    void onRecognizing(int code, String txt);

    void onResult(int code, String txt);
}
