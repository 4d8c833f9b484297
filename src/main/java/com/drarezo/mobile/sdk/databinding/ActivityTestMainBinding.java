/*
 * Links the activity_test_main layout to typed references. inflate builds the view tree from the
 * layout resource. bind then finds five Button views and three FrameLayout views by id and packs
 * them, with the LinearLayout root, into a holder. Only bind calls the private constructor, and it
 * throws NullPointerException at the first missing view, so every field of a returned instance is
 * non-null.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityTestMainBinding implements ViewBinding {
    /**
     * Returned by getRoot, whose return type is narrowed to LinearLayout so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button1;

    @NonNull
    public final Button button2;

    @NonNull
    public final Button button3;

    @NonNull
    public final Button button4;

    @NonNull
    public final Button button5;

    @NonNull
    public final FrameLayout contactsLayout;

    @NonNull
    public final FrameLayout devLayout;

    @NonNull
    public final FrameLayout sessionLayout;

    /**
     * Only assigns and checks nothing, so the non-null guarantee on the fields rests on bind
     * having found every view first.
     */
    private ActivityTestMainBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
            @NonNull Button button2, @NonNull Button button3, @NonNull Button button4,
            @NonNull Button button5, @NonNull FrameLayout contactsLayout,
            @NonNull FrameLayout devLayout, @NonNull FrameLayout sessionLayout) {
        this.rootView = rootView;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.contactsLayout = contactsLayout;
        this.devLayout = devLayout;
        this.sessionLayout = sessionLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTestMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTestMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false. The parent only lends layout params, and the
        // inflater returns the layout's own root, which bind casts to LinearLayout. Attaching
        // happens below, and a true flag needs a non-null parent because addView is called on it.
        View root = inflater.inflate(R.layout.activity_test_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTestMainBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it names the view that was not found.
        // Lookups run in a fixed order and only the first missing view is reported. A view of the
        // wrong type fails its cast with ClassCastException instead.
        int id;
        missingId: {
            id = R.id.button1;
            Button button1 = (Button) rootView.findViewById(id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.button2;
            Button button2 = (Button) rootView.findViewById(id);
            if (button2 == null) {
                break missingId;
            }

            id = R.id.button3;
            Button button3 = (Button) rootView.findViewById(id);
            if (button3 == null) {
                break missingId;
            }

            id = R.id.button4;
            Button button4 = (Button) rootView.findViewById(id);
            if (button4 == null) {
                break missingId;
            }

            id = R.id.button5;
            Button button5 = (Button) rootView.findViewById(id);
            if (button5 == null) {
                break missingId;
            }

            id = R.id.contactsLayout;
            FrameLayout contactsLayout = (FrameLayout) rootView.findViewById(id);
            if (contactsLayout == null) {
                break missingId;
            }

            id = R.id.devLayout;
            FrameLayout devLayout = (FrameLayout) rootView.findViewById(id);
            if (devLayout == null) {
                break missingId;
            }

            id = R.id.sessionLayout;
            FrameLayout sessionLayout = (FrameLayout) rootView.findViewById(id);
            if (sessionLayout == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded. The cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new ActivityTestMainBinding((LinearLayout) rootView, button1, button2, button3,
                    button4, button5, contactsLayout, devLayout, sessionLayout);
        }
        // getResourceName gives the package:type/entry form. With button3 absent, the message ends
        // in :id/button3 after the package name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
