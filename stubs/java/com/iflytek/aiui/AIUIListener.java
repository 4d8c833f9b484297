// Stand-in for com.iflytek.aiui.AIUIListener (iFlytek AIUI).
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
