/*
 * Binds p_contacts_activity_choose, whose CoordinatorLayout root holds a ConstraintLayout, a
 * FrameLayout, a Toolbar and a plain View with the id shadow. Both inflate overloads finish in
 * bind, which also accepts a root built elsewhere. bind resolves the four ids in order and throws
 * a NullPointerException naming the first missing one. Otherwise it builds a binding whose fields
 * never change.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PContactsActivityChooseBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final FrameLayout contentFrame;

    /**
     * Typed as View, so a widget of any class under the shadow id passes the lookup. The other
     * fields need their exact class or a subclass.
     */
    @NonNull
    public final View shadow;

    /**
     * This is the androidx.appcompat Toolbar. A platform android.widget.Toolbar under this id
     * fails the typed lookup with a ClassCastException.
     */
    @NonNull
    public final Toolbar toolbar;

    private PContactsActivityChooseBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout contentFrame,
            @NonNull View shadow, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.contentFrame = contentFrame;
        this.shadow = shadow;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PContactsActivityChooseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PContactsActivityChooseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the view below keeps bind on the layout root. Setting
        // attachToParent with a null parent throws a NullPointerException.
        View root = inflater.inflate(R.layout.p_contacts_activity_choose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PContactsActivityChooseBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be named in the exception.
        int id;
        // The order is constraintLayout, content_frame, shadow, toolbar. A missing toolbar is
        // found only after the other three resolve, and id then holds R.id.toolbar for the
        // message.
        missingId: {
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = rootView.findViewById(id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.content_frame;
            FrameLayout contentFrame = rootView.findViewById(id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.shadow;
            View shadow = rootView.findViewById(id);
            if (shadow == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast needs the layout root to be a CoordinatorLayout; any other root type throws
            // a ClassCastException.
            return new PContactsActivityChooseBinding((CoordinatorLayout) rootView,
                    constraintLayout, contentFrame, shadow, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
