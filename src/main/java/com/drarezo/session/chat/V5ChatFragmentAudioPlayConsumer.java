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
    public final TextView textView;
    public final String str;
    public final String str2;
    public final String str3;
    public final TextView textView2;
    public final String str4;

    public V5ChatFragmentAudioPlayConsumer(AudioManager audioManager, TextView textView, String str, String str2, String str3, TextView textView2, String str4) {
        this.audioManager = audioManager;
        this.textView = textView;
        this.str = str;
        this.str2 = str2;
        this.str3 = str3;
        this.textView2 = textView2;
        this.str4 = str4;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The emitted object goes last, after the seven captured values, in the order the
        // constructor stored them.
        V5ChatFragment._lambda$handleAudioPlay$8(this.audioManager, this.textView, this.str, this.str2, this.str3, this.textView2, this.str4, obj);
    }
}
