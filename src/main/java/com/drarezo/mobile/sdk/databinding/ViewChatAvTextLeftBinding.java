/*
 * Holds the views of layout view_chat_av_text_left: the root RelativeLayout, a date text, a head
 * image, an icon image, an EmojiconTextView and a nickname text. The flow is inflate, then bind,
 * then the private constructor. bind is the single gate that guarantees all six references are
 * present before an instance escapes. A failed lookup ends binding with an exception that names
 * the missing view. The holder stores only the references and performs no work of its own.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sticker.emojicon.EmojiconTextView;

public final class ViewChatAvTextLeftBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView dateTime;

    @NonNull
    public final ImageView headImage;

    @NonNull
    public final ImageView messageAvChatIcon;

    /**
     * This must be an EmojiconTextView in the layout, since bind assigns the lookup result
     * straight to this type.
     */
    @NonNull
    public final EmojiconTextView messageEmoji;

    @NonNull
    public final TextView nickName;

    /**
     * This aliases the root RelativeLayout and is not a separate child.
     */
    @NonNull
    public final RelativeLayout viewChatImageRightLayout;

    private ViewChatAvTextLeftBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateTime,
            @NonNull ImageView headImage, @NonNull ImageView messageAvChatIcon,
            @NonNull EmojiconTextView messageEmoji, @NonNull TextView nickName,
            @NonNull RelativeLayout viewChatImageRightLayout) {
        this.rootView = rootView;
        this.dateTime = dateTime;
        this.headImage = headImage;
        this.messageAvChatIcon = messageAvChatIcon;
        this.messageEmoji = messageEmoji;
        this.nickName = nickName;
        this.viewChatImageRightLayout = viewChatImageRightLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewChatAvTextLeftBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the result has no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewChatAvTextLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and the attach happens below. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.view_chat_av_text_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewChatAvTextLeftBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in this order: date_time, head_image, message_av_chat_icon,
        // message_emoji, nick_name. The first null breaks out with id still holding that view's
        // id, so only the earliest missing view is reported and later ones are never searched.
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
            // findViewById infers its return type from this assignment, so a view under this id
            // that is not an EmojiconTextView throws ClassCastException instead of breaking out.
            EmojiconTextView messageEmoji = rootView.findViewById(id);
            if (messageEmoji == null) {
                break missingId;
            }

            id = R.id.nick_name;
            TextView nickName = rootView.findViewById(id);
            if (nickName == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the root passed to bind is not a
            // RelativeLayout.
            RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

            return new ViewChatAvTextLeftBinding((RelativeLayout) rootView, dateTime, headImage,
                    messageAvChatIcon, messageEmoji, nickName, viewChatImageRightLayout);
        }
        // This point is reached only after a break. The resource name of the stored id goes into
        // the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
