/*
 * Gathers the views of layout view_chat_emoji_text_right into an immutable holder: the root
 * RelativeLayout, date text, head image, EmojiconTextView, progress bar, read-state text and state
 * image. inflate builds the view tree and delegates to bind. bind resolves six ids in a fixed
 * order and only then reaches the private constructor. Any absent view aborts binding with an
 * exception naming that view. The root must also be a RelativeLayout, which the cast in bind
 * enforces.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sticker.emojicon.EmojiconTextView;

public final class ViewChatEmojiTextRightBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView dateTime;

    @NonNull
    public final ImageView headImage;

    /**
     * bind's lookup is assigned directly to EmojiconTextView, so the layout must use that class
     * under message_emoji.
     */
    @NonNull
    public final EmojiconTextView messageEmoji;

    @NonNull
    public final ProgressBar messageProgress;

    @NonNull
    public final TextView messageReadState;

    @NonNull
    public final ImageView messageState;

    /**
     * This is the root RelativeLayout, shared with rootView rather than found by id.
     */
    @NonNull
    public final RelativeLayout viewChatImageRightLayout;

    /**
     * The constructor is private and only bind calls it, after confirming each view is non-null.
     */
    private ViewChatEmojiTextRightBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView dateTime, @NonNull ImageView headImage,
            @NonNull EmojiconTextView messageEmoji, @NonNull ProgressBar messageProgress,
            @NonNull TextView messageReadState, @NonNull ImageView messageState,
            @NonNull RelativeLayout viewChatImageRightLayout) {
        this.rootView = rootView;
        this.dateTime = dateTime;
        this.headImage = headImage;
        this.messageEmoji = messageEmoji;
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
    public static ViewChatEmojiTextRightBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewChatEmojiTextRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent contributes layout params only, because attachToRoot is false, and addView
        // below performs any attach. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.view_chat_emoji_text_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewChatEmojiTextRightBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id, and a null result breaks straight to the throw, so
        // exactly one missing view is reported: the earliest in the order date_time, head_image,
        // message_emoji, message_progress, message_read_state, message_state. For example, if
        // message_progress and message_state are both absent, only message_progress is named.
        missingId: {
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

            id = R.id.message_emoji;
            // A view under this id that is not an EmojiconTextView throws ClassCastException at
            // this assignment instead of breaking out.
            EmojiconTextView messageEmoji = rootView.findViewById(id);
            if (messageEmoji == null) {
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

            // Throws ClassCastException if the root given to bind is not a RelativeLayout.
            RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

            return new ViewChatEmojiTextRightBinding((RelativeLayout) rootView, dateTime, headImage,
                    messageEmoji, messageProgress, messageReadState, messageState,
                    viewChatImageRightLayout);
        }
        // This is entered only after a break and turns the last searched id into its resource name
        // for the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
