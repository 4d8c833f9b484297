/*
 * Binds fragment_contact_book, a FrameLayout whose required children are a
 * StickyListHeadersListView, a Sidebar, the dialog_tv TextView and two containers. bind resolves
 * the five children in a fixed order and only then builds the binding, so callers can use every
 * field without null checks. getRoot returns the FrameLayout for attaching to a hierarchy.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.Sidebar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class FragmentContactBookBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout accessLayout;

    @NonNull
    public final FrameLayout callFrame;

    @NonNull
    public final TextView dialogTv;

    @NonNull
    public final StickyListHeadersListView lvContacts;

    @NonNull
    public final Sidebar sidebar;

    private FragmentContactBookBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout accessLayout, @NonNull FrameLayout callFrame,
            @NonNull TextView dialogTv, @NonNull StickyListHeadersListView lvContacts,
            @NonNull Sidebar sidebar) {
        this.rootView = rootView;
        this.accessLayout = accessLayout;
        this.callFrame = callFrame;
        this.dialogTv = dialogTv;
        this.lvContacts = lvContacts;
        this.sidebar = sidebar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactBookBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload, equal to passing no parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactBookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here. Whether the root is actually added is
        // decided by attachToParent below, and a true value requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_contact_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactBookBinding bind(@NonNull View rootView) {
        int id;
        // The first lookup that returns null breaks out with id still set to that view's id. With
        // access_layout present but call_frame missing, the message names call_frame and the later
        // lookups never run.
        missingId: {
            id = R.id.access_layout;
            LinearLayout accessLayout = rootView.findViewById(id);
            if (accessLayout == null) {
                break missingId;
            }

            id = R.id.call_frame;
            FrameLayout callFrame = rootView.findViewById(id);
            if (callFrame == null) {
                break missingId;
            }

            id = R.id.dialog_tv;
            TextView dialogTv = rootView.findViewById(id);
            if (dialogTv == null) {
                break missingId;
            }

            id = R.id.lv_contacts;
            StickyListHeadersListView lvContacts = rootView.findViewById(id);
            if (lvContacts == null) {
                break missingId;
            }

            id = R.id.sidebar;
            Sidebar sidebar = rootView.findViewById(id);
            if (sidebar == null) {
                break missingId;
            }

            // The cast to FrameLayout matches the declared root type. A layout rooted in another
            // class fails here with a ClassCastException.
            return new FragmentContactBookBinding((FrameLayout) rootView, accessLayout, callFrame,
                    dialogTv, lvContacts, sidebar);
        }
        // Only reached via a break. The id is resolved to its resource name so the exception says
        // which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
