/*
 * Binds layout view_chat_call_right to a holder of eight final references: the root RelativeLayout
 * plus a LinearLayout container, content text, date text, head image, progress bar, read-state
 * text and state image. Control flows from inflate into bind, which is the only caller of the
 * private constructor. bind checks seven ids one by one and stops at the first absent view, so an
 * instance either has every reference or is never created. The root's type is also checked, by
 * cast, before construction.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewChatCallRightBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout callLayout;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView dateTime;

    @NonNull
    public final ImageView headImage;

    @NonNull
    public final ProgressBar messageProgress;

    @NonNull
    public final TextView messageReadState;

    @NonNull
    public final ImageView messageState;

    /**
     * This aliases rootView, because bind passes the same cast root for both.
     */
    @NonNull
    public final RelativeLayout viewChatImageRightLayout;

    /**
     * The constructor is private, so only bind creates instances, and it does so after every
     * lookup is confirmed non-null.
     */
    private ViewChatCallRightBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout callLayout, @NonNull TextView content,
            @NonNull TextView dateTime, @NonNull ImageView headImage,
            @NonNull ProgressBar messageProgress, @NonNull TextView messageReadState,
            @NonNull ImageView messageState, @NonNull RelativeLayout viewChatImageRightLayout) {
        this.rootView = rootView;
        this.callLayout = callLayout;
        this.content = content;
        this.dateTime = dateTime;
        this.headImage = headImage;
        this.messageProgress = messageProgress;
        this.messageReadState = messageReadState;
        this.messageState = messageState;
        this.viewChatImageRightLayout = viewChatImageRightLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewChatCallRightBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving attaching to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewChatCallRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false gives the root the parent's layout
        // params without adding it. addView runs only for attachToParent true, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.view_chat_call_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewChatCallRightBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is the single exit for any failed lookup. id always holds the id just
        // searched, so the message names the first gap in the order call_layout, content,
        // date_time, head_image, message_progress, message_read_state, message_state. For example,
        // if only message_read_state is absent, the first five resolve, the sixth breaks, and
        // message_state is never looked up.
        missingId: {
            id = R.id.call_layout;
            // A view under call_layout that is not a LinearLayout throws ClassCastException here,
            // not the missing-view exception.
            LinearLayout callLayout = rootView.findViewById(id);
            if (callLayout == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.date_time;
            TextView dateTime = rootView.findViewById(id);
            if (dateTime == null) {
                break missingId;
            }

            id = R.id.head_image;
            ImageView headImage = rootView.findViewById(id);
            if (headImage == null) {
                break missingId;
            }

            id = R.id.message_progress;
            ProgressBar messageProgress = rootView.findViewById(id);
            if (messageProgress == null) {
                break missingId;
            }

            id = R.id.message_read_state;
            TextView messageReadState = rootView.findViewById(id);
            if (messageReadState == null) {
                break missingId;
            }

            id = R.id.message_state;
            ImageView messageState = rootView.findViewById(id);
            if (messageState == null) {
                break missingId;
            }

            // This cast fails with ClassCastException when the given root is not a RelativeLayout.
            RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

            return new ViewChatCallRightBinding((RelativeLayout) rootView, callLayout, content,
                    dateTime, headImage, messageProgress, messageReadState, messageState,
                    viewChatImageRightLayout);
        }
        // This runs only after a break and resolves the stored id to its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
