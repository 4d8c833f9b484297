/*
 * Binds the views of layout view_chat_audio_right into a single immutable holder: the root
 * RelativeLayout plus the date, head image, progress bar, read-state text and state image found
 * under it. inflate creates the tree and delegates to bind, and bind is the only path to the
 * private constructor. bind therefore decides whether a holder exists at all: it searches for five
 * ids in a fixed order and throws on the first one absent. Any root it accepts must also be a
 * RelativeLayout.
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

public final class ViewChatAudioRightBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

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
     * This refers to the root view itself, the same object returned by getRoot.
     */
    @NonNull
    public final RelativeLayout viewChatImageRightLayout;

    /**
     * The constructor is private, so its arguments are always the non-null results checked in
     * bind.
     */
    private ViewChatAudioRightBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView dateTime, @NonNull ImageView headImage,
            @NonNull ProgressBar messageProgress, @NonNull TextView messageReadState,
            @NonNull ImageView messageState, @NonNull RelativeLayout viewChatImageRightLayout) {
        this.rootView = rootView;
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
    public static ViewChatAudioRightBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload inflates without a parent, so the caller must attach getRoot itself if
        // needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewChatAudioRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent shape the layout params without
        // adding the view. attachToParent then decides whether addView runs, and it needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.view_chat_audio_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewChatAudioRightBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives every failed lookup a single exit. Because id is reassigned just
        // before each search, the exception names exactly the view that stopped the chain. For
        // example, if message_progress is missing, id equals R.id.message_progress when the break
        // runs, and message_read_state and message_state are never searched.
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

            // The root's own type is enforced here, so a root that is not a RelativeLayout throws
            // ClassCastException, not the missing-view exception.
            RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

            return new ViewChatAudioRightBinding((RelativeLayout) rootView, dateTime, headImage,
                    messageProgress, messageReadState, messageState, viewChatImageRightLayout);
        }
        // This path is only entered after a break and builds the message from the resource name of
        // the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
