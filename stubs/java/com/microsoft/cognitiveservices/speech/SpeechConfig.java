// Stand-in for the Microsoft Speech SDK (client-sdk 1.24.0; served, but its core is native and talks to the cloud service): the recognition settings a recognizer is built from.
package com.microsoft.cognitiveservices.speech;

public final class SpeechConfig {
    private String language;
    private boolean dictation;

    private SpeechConfig() {
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig();
    }

    public void setSpeechRecognitionLanguage(String language) {
        this.language = language;
    }

    public void enableDictation() {
        dictation = true;
    }
}
