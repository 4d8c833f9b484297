// Stand-in for the Microsoft Speech SDK (client-sdk 1.24.0; served, but its core is native and talks to the cloud service): why a result was given.
package com.microsoft.cognitiveservices.speech;

public enum ResultReason {
    NoMatch, Canceled, RecognizingSpeech, RecognizedSpeech
}
