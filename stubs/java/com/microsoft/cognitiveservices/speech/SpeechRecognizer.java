// Stand-in for the Microsoft Speech SDK (client-sdk 1.24.0; served, but its core is native and talks to the cloud service): a recognizer whose
// continuous sessions start and stop with their events; there is no speech engine here, so nothing is recognized.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class SpeechRecognizer {
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();
    private String session;

    public SpeechRecognizer(SpeechConfig config) {
        this(config, null);
    }

    public SpeechRecognizer(SpeechConfig config, AudioConfig audio) {
    }

    public synchronized Future<Void> startContinuousRecognitionAsync() {
        if (session == null) {
            session = UUID.randomUUID().toString();
            sessionStarted.fireEvent(this, new SessionEventArgs(session));
        }
        return CompletableFuture.completedFuture(null);
    }

    public synchronized Future<Void> stopContinuousRecognitionAsync() {
        if (session != null) {
            SessionEventArgs stopped = new SessionEventArgs(session);
            session = null;
            sessionStopped.fireEvent(this, stopped);
        }
        return CompletableFuture.completedFuture(null);
    }

    public synchronized void close() {
        session = null;
    }
}
