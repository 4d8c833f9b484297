/*
 * Exposes the views of layout view_chat_emoji_text_left: the root RelativeLayout, a date text, a
 * head image, an EmojiconTextView and a nickname text. inflate creates the tree and passes it to
 * bind. bind looks up each child by id and calls the private constructor only when all four exist.
 * A missing child produces an exception naming its id instead of a partial object. Instances hold
 * only these final references.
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

public final class ViewChatEmojiTextLeftBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView dateTime;

    @NonNull
    public final ImageView headImage;

    /**
     * The message_emoji view must be an EmojiconTextView, because bind assigns the lookup result
     * straight to this type.
     */
    @NonNull
    public final EmojiconTextView messageEmoji;

    @NonNull
    public final TextView nickName;

    /**
     * This is the root layout itself, the same object as rootView.
     */
    @NonNull
    public final RelativeLayout viewChatImageRightLayout;

    private ViewChatEmojiTextLeftBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView dateTime, @NonNull ImageView headImage,
            @NonNull EmojiconTextView messageEmoji, @NonNull TextView nickName,
            @NonNull RelativeLayout viewChatImageRightLayout) {
        this.rootView = rootView;
        this.dateTime = dateTime;
        this.headImage = headImage;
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
    public static ViewChatEmojiTextLeftBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the returned root is detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewChatEmojiTextLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only shapes layout params and the attach is done below.
        // attachToParent true with a null parent calls addView on null.
        View root = inflater.inflate(R.layout.view_chat_emoji_text_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewChatEmojiTextLeftBinding bind(@NonNull View rootView) {
        int id;
        // The searches run in order date_time, head_image, message_emoji, nick_name, and id is set
        // before each one. A break therefore carries the first missing id to the throw. For
        // example, if head_image is absent, message_emoji and nick_name are never searched.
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
            EmojiconTextView messageEmoji = rootView.findViewById(id);
            if (messageEmoji == null) {
                break missingId;
            }

            id = R.id.nick_name;
            TextView nickName = rootView.findViewById(id);
            if (nickName == null) {
                break missingId;
            }

            // A root of any type other than RelativeLayout throws ClassCastException here.
            RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

            return new ViewChatEmojiTextLeftBinding((RelativeLayout) rootView, dateTime, headImage,
                    messageEmoji, nickName, viewChatImageRightLayout);
        }
        // This is reached only via a break and uses the failing id's resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
