/*
 * Binds the fragment_chat_voice_to_text layout to typed view fields. The inflate overloads build
 * the view tree and pass its root to bind. bind finds every required child by id and hands them
 * all to the private constructor, so a binding either has every field non-null or is never
 * created. getRoot returns the top ConstraintLayout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.VoiceRecognizeImage;

public final class FragmentChatVoiceToTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnClear;

    @NonNull
    public final TextView btnSend;

    @NonNull
    public final VoiceRecognizeImage btnVoice;

    @NonNull
    public final AppCompatImageView iconT;

    @NonNull
    public final TextView tvCurrentLanguage;

    @NonNull
    public final TextView tvPress;

    /**
     * Private, so instances come only from bind, which has already rejected every null child
     * before calling it.
     */
    private FragmentChatVoiceToTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnClear,
            @NonNull TextView btnSend, @NonNull VoiceRecognizeImage btnVoice,
            @NonNull AppCompatImageView iconT, @NonNull TextView tvCurrentLanguage,
            @NonNull TextView tvPress) {
        this.rootView = rootView;
        this.btnClear = btnClear;
        this.btnSend = btnSend;
        this.btnVoice = btnVoice;
        this.iconT = iconT;
        this.tvCurrentLanguage = tvCurrentLanguage;
        this.tvPress = tvPress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatVoiceToTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatVoiceToTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so parent only supplies layout params and the call returns the
        // inflated root itself rather than parent. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_chat_voice_to_text, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatVoiceToTextBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id naming the first missing
        // child in this order. If both btn_send and tv_press are absent, the error names btn_send
        // and the later lookups never run.
        missingId: {
            id = R.id.btn_clear;
            TextView btnClear = rootView.findViewById(id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.btn_send;
            TextView btnSend = rootView.findViewById(id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.btn_voice;
            VoiceRecognizeImage btnVoice = rootView.findViewById(id);
            if (btnVoice == null) {
                break missingId;
            }

            id = R.id.icon_t;
            AppCompatImageView iconT = rootView.findViewById(id);
            if (iconT == null) {
                break missingId;
            }

            id = R.id.tv_current_language;
            TextView tvCurrentLanguage = rootView.findViewById(id);
            if (tvCurrentLanguage == null) {
                break missingId;
            }

            id = R.id.tv_press;
            TextView tvPress = rootView.findViewById(id);
            if (tvPress == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout. Any other root type fails
            // here with a ClassCastException.
            return new FragmentChatVoiceToTextBinding((ConstraintLayout) rootView, btnClear, btnSend,
                    btnVoice, iconT, tvCurrentLanguage, tvPress);
        }
        // Reached only through a break, since the success path returns inside the block.
        // getResourceName turns the numeric id into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
