/*
 * RxJava Consumer used by V5ChatFragment for audio playback. It captures an AudioManager, two
 * TextViews and four strings when it is created. On each emitted item it calls a static
 * V5ChatFragment method with those values followed by the item.
 */
package com.drarezo.session.chat;

import android.widget.TextView;

import com.drarezo.im.api.manager.AudioManager;

import io.reactivex.functions.Consumer;

/**
 * Implements the raw Consumer type, so accept receives a plain Object and passes it on without
 * casting.
 */
public final class V5ChatFragmentAudioPlayConsumer implements Consumer {
    public final AudioManager audioManager;
    public final TextView tipModeTv;
    public final String tipModeStr;
    public final String tipReceiver;
    public final String tipSpeaker;
    public final TextView tipModeSwitchTv;
    public final String tipSwitchStr;

    public V5ChatFragmentAudioPlayConsumer(AudioManager audioManager, TextView tipModeTv, String tipModeStr, String tipReceiver, String tipSpeaker, TextView tipModeSwitchTv, String tipSwitchStr) {
        this.audioManager = audioManager;
        this.tipModeTv = tipModeTv;
        this.tipModeStr = tipModeStr;
        this.tipReceiver = tipReceiver;
        this.tipSpeaker = tipSpeaker;
        this.tipModeSwitchTv = tipModeSwitchTv;
        this.tipSwitchStr = tipSwitchStr;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The emitted object goes last, after the seven captured values, in the order the
        // constructor stored them.
        V5ChatFragment.switchAudioPlayMode(this.audioManager, this.tipModeTv, this.tipModeStr, this.tipReceiver, this.tipSpeaker, this.tipModeSwitchTv, this.tipSwitchStr, obj);
    }
}
