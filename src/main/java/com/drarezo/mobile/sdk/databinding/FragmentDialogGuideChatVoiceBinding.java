/*
 * Binds fragment_dialog_guide_chat_voice, whose RelativeLayout root must contain a RelativeLayout
 * with id root. bind finds that single view, throws if it is absent, and stores it beside the
 * root.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentDialogGuideChatVoiceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found by id in bind. findViewById also checks the view it is called on, so this can be the
     * same object as rootView when the top layout carries that id.
     */
    @NonNull
    public final RelativeLayout root;

    private FragmentDialogGuideChatVoiceBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout root) {
        this.rootView = rootView;
        this.root = root;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogGuideChatVoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDialogGuideChatVoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dialog_guide_chat_voice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogGuideChatVoiceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.root;
            RelativeLayout root1 = rootView.findViewById(id);
            if (root1 == null) {
                break missingId;
            }

            // The root cast assumes a RelativeLayout; any other root type fails here with a
            // ClassCastException.
            return new FragmentDialogGuideChatVoiceBinding((RelativeLayout) rootView, root1);
        }
        // Reached only when the lookup above fails. id then holds root's id, which is turned into
        // its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
