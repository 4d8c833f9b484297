/*
 * Wraps the view tree of layout view_chat_audio_left and exposes its root RelativeLayout and four
 * child views as typed final fields. A caller either uses inflate, which inflates the layout and
 * passes the root to bind, or calls bind directly on a root it already has. bind looks up each
 * child by id and builds the object only after every lookup succeeds, so no field is ever null on
 * a constructed instance. The holder keeps no other state and does nothing beyond these lookups.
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

public final class ViewChatAudioLeftBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView dateTime;

    @NonNull
    public final ImageView headImage;

    @NonNull
    public final TextView nickName;

    @NonNull
    public final View shapeAudioOval;

    /**
     * This is the same RelativeLayout instance as rootView. bind takes it from the root cast, not
     * from an id lookup.
     */
    @NonNull
    public final RelativeLayout viewChatImageRightLayout;

    private ViewChatAudioLeftBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView dateTime, @NonNull ImageView headImage,
            @NonNull TextView nickName, @NonNull View shapeAudioOval,
            @NonNull RelativeLayout viewChatImageRightLayout) {
        this.rootView = rootView;
        this.dateTime = dateTime;
        this.headImage = headImage;
        this.nickName = nickName;
        this.shapeAudioOval = shapeAudioOval;
        this.viewChatImageRightLayout = viewChatImageRightLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewChatAudioLeftBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout params come from a parent and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewChatAudioLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so a non-null parent only supplies layout params and
        // attaching is done by hand below. If attachToParent is true, parent must not be null, or
        // addView is called on null.
        View root = inflater.inflate(R.layout.view_chat_audio_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewChatAudioLeftBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it naming the first view not found. For
        // example, if date_time and head_image resolve but nick_name does not, the message reports
        // nick_name and shape_audio_oval is never searched.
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

            id = R.id.nick_name;
            TextView nickName = rootView.findViewById(id);
            if (nickName == null) {
                break missingId;
            }

            id = R.id.shape_audio_oval;
            View shapeAudioOval = rootView.findViewById(id);
            if (shapeAudioOval == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, because any other type fails this cast with a
            // ClassCastException.
            RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

            return new ViewChatAudioLeftBinding((RelativeLayout) rootView, dateTime, headImage,
                    nickName, shapeAudioOval, viewChatImageRightLayout);
        }
        // This is reached only through a break and turns the stored numeric id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
