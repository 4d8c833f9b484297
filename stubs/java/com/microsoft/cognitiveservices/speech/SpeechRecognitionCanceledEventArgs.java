// Stand-in for the Microsoft Speech SDK (client-sdk 1.24.0; served, but its core is native and talks to the cloud service): a session ended by an error.
package com.microsoft.cognitiveservices.speech;

public final class SpeechRecognitionCanceledEventArgs extends SpeechRecognitionEventArgs {
    public SpeechRecognitionCanceledEventArgs(String sessionId, SpeechRecognitionResult result) {
        super(sessionId, result);
    }
}
