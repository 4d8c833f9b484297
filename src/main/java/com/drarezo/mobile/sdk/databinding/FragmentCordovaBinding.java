/*
 * Binds fragment_cordova, a RelativeLayout whose required parts include close and overflow images,
 * a float_back image, an error panel, a module layout with icon_iv and process_tv, a navigate
 * button group and an update panel. bind looks up nine children by id and uses the root itself as
 * the container field. It then builds the binding in one step, so either all fields are present or
 * the call throws.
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

public final class FragmentCordovaBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView actionClose;

    @NonNull
    public final ImageView actionOverflow;

    /**
     * Same object as rootView. bind fills it from the root rather than from a lookup, so it and
     * getRoot return one view.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final RelativeLayout error;

    @NonNull
    public final ImageView floatBack;

    @NonNull
    public final ImageView iconIv;

    @NonNull
    public final RelativeLayout moduleLayout;

    @NonNull
    public final LinearLayout navigateButtonGroup;

    @NonNull
    public final TextView processTv;

    @NonNull
    public final RelativeLayout updateModulePanel;

    private FragmentCordovaBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView actionClose, @NonNull ImageView actionOverflow,
            @NonNull RelativeLayout container, @NonNull RelativeLayout error,
            @NonNull ImageView floatBack, @NonNull ImageView iconIv,
            @NonNull RelativeLayout moduleLayout, @NonNull LinearLayout navigateButtonGroup,
            @NonNull TextView processTv, @NonNull RelativeLayout updateModulePanel) {
        this.rootView = rootView;
        this.actionClose = actionClose;
        this.actionOverflow = actionOverflow;
        this.container = container;
        this.error = error;
        this.floatBack = floatBack;
        this.iconIv = iconIv;
        this.moduleLayout = moduleLayout;
        this.navigateButtonGroup = navigateButtonGroup;
        this.processTv = processTv;
        this.updateModulePanel = updateModulePanel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCordovaBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the caller must attach the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCordovaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the call returns this layout's root. A true attachToParent adds it
        // below and then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_cordova, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCordovaBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break names the first missing view in this order. If
        // action_close exists but action_overflow does not, the message names action_overflow.
        missingId: {
            id = R.id.action_close;
            ImageView actionClose = rootView.findViewById(id);
            if (actionClose == null) {
                break missingId;
            }

            id = R.id.action_overflow;
            ImageView actionOverflow = rootView.findViewById(id);
            if (actionOverflow == null) {
                break missingId;
            }

            // Neither a lookup nor a null check is done for container; the root is cast directly.
            // A root that is not a RelativeLayout fails here with a ClassCastException, before
            // error is searched.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.error;
            RelativeLayout error = rootView.findViewById(id);
            if (error == null) {
                break missingId;
            }

            id = R.id.float_back;
            ImageView floatBack = rootView.findViewById(id);
            if (floatBack == null) {
                break missingId;
            }

            id = R.id.icon_iv;
            ImageView iconIv = rootView.findViewById(id);
            if (iconIv == null) {
                break missingId;
            }

            id = R.id.module_layout;
            RelativeLayout moduleLayout = rootView.findViewById(id);
            if (moduleLayout == null) {
                break missingId;
            }

            id = R.id.navigate_button_group;
            LinearLayout navigateButtonGroup = rootView.findViewById(id);
            if (navigateButtonGroup == null) {
                break missingId;
            }

            id = R.id.process_tv;
            TextView processTv = rootView.findViewById(id);
            if (processTv == null) {
                break missingId;
            }

            id = R.id.update_module_panel;
            RelativeLayout updateModulePanel = rootView.findViewById(id);
            if (updateModulePanel == null) {
                break missingId;
            }

            // rootView reaches the constructor twice: once as the root and once through container.
            return new FragmentCordovaBinding((RelativeLayout) rootView, actionClose, actionOverflow,
                    container, error, floatBack, iconIv, moduleLayout, navigateButtonGroup,
                    processTv, updateModulePanel);
        }
        // Only reached via a break; the id is resolved to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
