// Stand-in for the Microsoft Speech SDK (client-sdk 1.24.0; served, but its core is native and talks to the cloud service): a recognized text and why it was given.
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionResult {
    private final ResultReason reason;
    private final String text;

    public SpeechRecognitionResult(ResultReason reason, String text) {
        this.reason = reason;
        this.text = text;
    }

    public ResultReason getReason() {
        return reason;
    }

    public String getText() {
        return text;
    }
}
