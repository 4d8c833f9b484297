/*
 * Provides typed access to the views of layout view_chat_call_left: the root RelativeLayout, a
 * LinearLayout container, a content text, a date text, a head image and a nickname text. inflate
 * builds the tree and hands it to bind, and bind resolves each child by id and constructs the
 * holder only when none is missing. Because the constructor is private and only bind calls it,
 * every public field is guaranteed non-null. The object is immutable and shares nothing with other
 * instances.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewChatCallLeftBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * call_layout must be a LinearLayout in the layout, because the lookup result is assigned
     * directly to this type.
     */
    @NonNull
    public final LinearLayout callLayout;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView dateTime;

    @NonNull
    public final ImageView headImage;

    @NonNull
    public final TextView nickName;

    /**
     * This refers to the root itself, not to a child found by id.
     */
    @NonNull
    public final RelativeLayout viewChatImageRightLayout;

    private ViewChatCallLeftBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout callLayout, @NonNull TextView content,
            @NonNull TextView dateTime, @NonNull ImageView headImage, @NonNull TextView nickName,
            @NonNull RelativeLayout viewChatImageRightLayout) {
        this.rootView = rootView;
        this.callLayout = callLayout;
        this.content = content;
        this.dateTime = dateTime;
        this.headImage = headImage;
        this.nickName = nickName;
        this.viewChatImageRightLayout = viewChatImageRightLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewChatCallLeftBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewChatCallLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only provides layout params, and attaching is a separate step
        // below. attachToParent true with a null parent calls addView on null.
        View root = inflater.inflate(R.layout.view_chat_call_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewChatCallLeftBinding bind(@NonNull View rootView) {
        int id;
        // The search order is call_layout, content, date_time, head_image, nick_name. id is
        // updated before each search, so on a break it identifies the first view not found. For
        // example, a layout lacking only content reports content, and date_time onward is skipped.
        missingId: {
            id = R.id.call_layout;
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

            id = R.id.nick_name;
            TextView nickName = rootView.findViewById(id);
            if (nickName == null) {
                break missingId;
            }

            // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
            RelativeLayout viewChatImageRightLayout = (RelativeLayout) rootView;

            return new ViewChatCallLeftBinding((RelativeLayout) rootView, callLayout, content,
                    dateTime, headImage, nickName, viewChatImageRightLayout);
        }
        // This is only reached through a break. The failing id's resource name becomes part of the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
