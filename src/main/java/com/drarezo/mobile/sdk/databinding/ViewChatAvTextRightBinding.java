/*
 * Collects the views of layout view_chat_av_text_right into one object: the root RelativeLayout,
 * date text, head image, icon image, EmojiconTextView, progress bar and state image. Callers get
 * an instance through inflate, which inflates and then binds, or through bind on an existing root.
 * bind finds six children by id in a fixed order and calls the private constructor only when all
 * are present. A missing id ends the call with an exception instead of a partly filled holder.
 * Nothing here changes after construction, since every field is final.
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

public final class ViewChatAvTextRightBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView dateTime;

    @NonNull
    public final ImageView headImage;

    @NonNull
    public final ImageView messageAvChatIcon;

    /**
     * bind assigns the lookup result directly to this type, so the layout must declare an
     * EmojiconTextView under message_emoji.
     */
    @NonNull
    public final EmojiconTextView messageEmoji;

    @NonNull
    public final ProgressBar messageProgress;

    @NonNull
    public final ImageView messageState;

    /**
     * This is the same RelativeLayout as rootView, obtained by casting the root in bind.
     */
    @NonNull
    public final RelativeLayout viewChatImageRightLayout;

    /**
     * The constructor is reached only from bind, after every argument has been checked for null.
     */
    private ViewChatAvTextRightBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView dateTime, @NonNull ImageView headImage,
            @NonNull ImageView messageAvChatIcon, @NonNull EmojiconTextView messageEmoji,
            @NonNull ProgressBar messageProgress, @NonNull ImageView messageState,
            @NonNull RelativeLayout viewChatImageRightLayout) {
        this.rootView = rootView;
        this.dateTime = dateTime;
        this.headImage = headImage;
        this.messageAvChatIcon = messageAvChatIcon;
        this.messageEmoji = messageEmoji;
        this.messageProgress = messageProgress;
        this.messageState = messageState;
        this.viewChatImageRightLayout = viewChatImageRightLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewChatAvTextRightBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewChatAvTextRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params. When attachToParent
        // is true the parent must be non-null, or addView is called on null.
        View root = inflater.inflate(R.layout.view_chat_av_text_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewChatAvTextRightBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup sets id first and breaks on null, so the exception below always names the
        // earliest missing view. For example, if the first four resolve and message_progress does
        // not, the message names message_progress and message_state is never searched.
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

            id = R.id.message_av_chat_icon;
            ImageView messageAvChatIcon = rootView.findViewById(id);
            if (messageAvChatIcon == null) {
                break missingId;
            }

            id = R.id.message_emoji;
            // A view found under this id but of another class fails the implied cast with
            // ClassCastException rather than breaking out.
            EmojiconTextView messageEmoji = rootView.findViewById(id);
            if (messageEmoji == null) {
                break missingId;
            }

            id = R.id.message_progress;
            ProgressBar messageProgress = rootView.findViewById(id);
            if (messageProgress == null) {
                break missingId;
            }

            id = R.id.message_state;
            ImageView messageState = rootView.findViewById(id);
            if (messageState == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails this cast with ClassCastException.
            RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

            return new ViewChatAvTextRightBinding((RelativeLayout) rootView, dateTime, headImage,
                    messageAvChatIcon, messageEmoji, messageProgress, messageState,
                    viewChatImageRightLayout);
        }
        // This runs only after a break and converts the stored id into its resource name for the
        // error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
