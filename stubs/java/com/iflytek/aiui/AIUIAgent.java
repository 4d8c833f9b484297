// Stand-in for com.iflytek.aiui.AIUIAgent (iFlytek AIUI voice engine, vendor jar + native, cloud service): keeps the engine state (wake-up, sleep, recording); with no AIUI service here, text and audio get an error event.
package com.iflytek.aiui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AIUIAgent {
    public static final int EVENT_RESULT = 1, EVENT_ERROR = 2, EVENT_STATE = 3, EVENT_WAKEUP = 4, EVENT_SLEEP = 5, EVENT_VAD = 6,
            EVENT_START_RECORD = 11, EVENT_STOP_RECORD = 12;
    public static final int CMD_GET_STATE = 1, CMD_WRITE = 2, CMD_STOP_WRITE = 3, CMD_RESET = 4, CMD_START = 5, CMD_STOP = 6,
            CMD_WAKEUP = 7, CMD_RESET_WAKEUP = 8, CMD_START_RECORD = 22, CMD_STOP_RECORD = 23, CMD_TTS = 27;
    public static final int STATE_IDLE = 1, STATE_READY = 2, STATE_WORKING = 3;
    /** "Network unavailable" as AIUI reports it. */
    public static final int ERROR_NO_SERVICE = 10120;

    private final AIUIListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = STATE_READY;
    private boolean destroyed;

    private AIUIAgent(AIUIListener listener) { this.listener = listener; }

    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        AIUIAgent agent = new AIUIAgent(listener);
        agent.emit(EVENT_STATE, STATE_READY, 0, "", null);
        return agent;
    }

    private void emit(int type, int arg1, int arg2, String info, android.os.Bundle data) {
        if (listener != null) main.post(() -> { if (!destroyed) listener.onEvent(new AIUIEvent(type, arg1, arg2, info, data)); });
    }

    public void sendMessage(AIUIMessage msg) {
        if (destroyed || msg == null) return;
        switch (msg.msgType) {
            case CMD_GET_STATE: emit(EVENT_STATE, state, 0, "", null); break;
            case CMD_WAKEUP: state = STATE_WORKING; emit(EVENT_WAKEUP, 0, 0, "", null); emit(EVENT_STATE, state, 0, "", null); break;
            case CMD_RESET_WAKEUP: case CMD_STOP: state = STATE_READY; emit(EVENT_SLEEP, 0, 0, "", null); emit(EVENT_STATE, state, 0, "", null); break;
            case CMD_START: if (state == STATE_IDLE) state = STATE_READY; emit(EVENT_STATE, state, 0, "", null); break;
            case CMD_START_RECORD: emit(EVENT_START_RECORD, 0, 0, "", null); emit(EVENT_ERROR, ERROR_NO_SERVICE, 0, "no AIUI service available", null); break;
            case CMD_STOP_RECORD: emit(EVENT_STOP_RECORD, 0, 0, "", null); break;
            case CMD_WRITE: emit(EVENT_ERROR, ERROR_NO_SERVICE, 0, "no AIUI service available", null); break;
            default: break;
        }
    }

    public void destroy() { destroyed = true; }
}
