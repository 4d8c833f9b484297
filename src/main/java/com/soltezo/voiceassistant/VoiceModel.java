/* One row of the voice chat: who said it, the text, and whether it is the user's dictation still being filled in. */
package com.soltezo.voiceassistant;

public class VoiceModel {
    private boolean user;
    private String message;
    private boolean dictation;

    public VoiceModel(boolean user, String message) { this(user, message, false); }

    public VoiceModel(boolean user, String message, boolean dictation) {
        this.user = user;
        this.message = message;
        this.dictation = dictation;
    }

    public boolean isUser() { return user; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public boolean isDictation() { return dictation; }

    public void setDictation(boolean dictation) { this.dictation = dictation; }
}
