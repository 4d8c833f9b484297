/*
 * Binds the activity_txt_display layout. bind finds the content and tv_reload TextViews under a
 * RelativeLayout root and returns them in a holder whose fields are all non-null. Both inflate
 * overloads first create the view tree from the resource and then delegate to bind.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityTxtDisplayBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView tvReload;

    private ActivityTxtDisplayBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
            @NonNull TextView tvReload) {
        this.rootView = rootView;
        this.content = content;
        this.tvReload = tvReload;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTxtDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTxtDisplayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is never the attach target here. It only supplies layout params, and the view
        // is added to it below only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_txt_display, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTxtDisplayBinding bind(@NonNull View rootView) {
        // The two ids are checked in order, content then tv_reload, and the first missing one is
        // reported. For example, if only tv_reload is absent, the message names tv_reload.
        int id;
        missingId: {
            id = R.id.content;
            TextView content = (TextView) rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.tv_reload;
            TextView tvReload = (TextView) rootView.findViewById(id);
            if (tvReload == null) {
                break missingId;
            }

            // Throws ClassCastException when the root given to bind is not a RelativeLayout.
            return new ActivityTxtDisplayBinding((RelativeLayout) rootView, content, tvReload);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
