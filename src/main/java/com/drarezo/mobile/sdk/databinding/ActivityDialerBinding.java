/*
 * Binds the views of the dialer layout to typed fields. inflate loads the layout resource and
 * hands its root to bind, which looks up seventeen required children by id in a fixed order. bind
 * builds the holder only when every lookup succeeds. The root is kept privately and returned by
 * getRoot, while the children are public final fields. The first absent id stops the lookup and
 * raises a NullPointerException naming that resource, so callers never receive a partly filled
 * binding.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityDialerBinding implements ViewBinding {
    /**
     * The layout's top-level view, cast to FrameLayout in bind; it stays private and is reached
     * only through getRoot, which narrows the interface's return type to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * dialNum0 through dialNum9 each hold the LinearLayout found by the matching R.id; all are
     * non-null once constructed, because bind refuses to build the object otherwise.
     */
    @NonNull
    public final LinearLayout dialNum0;

    @NonNull
    public final LinearLayout dialNum1;

    @NonNull
    public final LinearLayout dialNum2;

    @NonNull
    public final LinearLayout dialNum3;

    @NonNull
    public final LinearLayout dialNum4;

    @NonNull
    public final LinearLayout dialNum5;

    @NonNull
    public final LinearLayout dialNum6;

    @NonNull
    public final LinearLayout dialNum7;

    @NonNull
    public final LinearLayout dialNum8;

    @NonNull
    public final LinearLayout dialNum9;

    /**
     * Found under R.id.dialer_keyboard; field names use camel case while ids keep underscores, as
     * with iv_call_begin and phone_num below.
     */
    @NonNull
    public final LinearLayout dialerKeyboard;

    @NonNull
    public final LinearLayout dialj;

    @NonNull
    public final LinearLayout dialx;

    @NonNull
    public final ImageView ivCallBegin;

    @NonNull
    public final ImageView ivDelete;

    /**
     * Typed EditText, so the view with id phone_num must be an EditText or a subclass; otherwise
     * the generic findViewById assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final EditText phoneNum;

    @NonNull
    public final TextView textView8;

    /**
     * Private so instances come only from bind, which has already checked every argument; the
     * constructor itself only stores references.
     */
    private ActivityDialerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout dialNum0,
                                  @NonNull LinearLayout dialNum1, @NonNull LinearLayout dialNum2,
                                  @NonNull LinearLayout dialNum3, @NonNull LinearLayout dialNum4,
                                  @NonNull LinearLayout dialNum5, @NonNull LinearLayout dialNum6,
                                  @NonNull LinearLayout dialNum7, @NonNull LinearLayout dialNum8,
                                  @NonNull LinearLayout dialNum9, @NonNull LinearLayout dialerKeyboard,
                                  @NonNull LinearLayout dialj, @NonNull LinearLayout dialx,
                                  @NonNull ImageView ivCallBegin, @NonNull ImageView ivDelete,
                                  @NonNull EditText phoneNum, @NonNull TextView textView8) {
        this.rootView = rootView;
        this.dialNum0 = dialNum0;
        this.dialNum1 = dialNum1;
        this.dialNum2 = dialNum2;
        this.dialNum3 = dialNum3;
        this.dialNum4 = dialNum4;
        this.dialNum5 = dialNum5;
        this.dialNum6 = dialNum6;
        this.dialNum7 = dialNum7;
        this.dialNum8 = dialNum8;
        this.dialNum9 = dialNum9;
        this.dialerKeyboard = dialerKeyboard;
        this.dialj = dialj;
        this.dialx = dialx;
        this.ivCallBegin = ivCallBegin;
        this.ivDelete = ivDelete;
        this.phoneNum = phoneNum;
        this.textView8 = textView8;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same root object that was passed to bind, so adding it to or removing it
        // from a container acts on the live view tree.
        return rootView;
    }

    @NonNull
    public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, layout params declared on the root in XML are not resolved against any
        // container, so the caller must supply them when adding the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so parent only supplies layout
        // params; attaching afterwards keeps root pointing at the inflated layout rather than at
        // parent, which bind needs.
        View root = inflater.inflate(R.layout.activity_dialer, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDialerBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below with id still set
        // to that view; the block ends in a return, so control reaches the throw only through a
        // break.
        missingId: {
            // Lookups run in field order; for example, if dialNum3 is absent, dialNum0 to dialNum2
            // are found, id becomes R.id.dialNum3, and that name is reported without checking
            // later views.
            id = R.id.dialNum0;
            LinearLayout dialNum0 = rootView.findViewById(id);
            if (dialNum0 == null) {
                break missingId;
            }

            id = R.id.dialNum1;
            LinearLayout dialNum1 = rootView.findViewById(id);
            if (dialNum1 == null) {
                break missingId;
            }

            id = R.id.dialNum2;
            LinearLayout dialNum2 = rootView.findViewById(id);
            if (dialNum2 == null) {
                break missingId;
            }

            id = R.id.dialNum3;
            LinearLayout dialNum3 = rootView.findViewById(id);
            if (dialNum3 == null) {
                break missingId;
            }

            id = R.id.dialNum4;
            LinearLayout dialNum4 = rootView.findViewById(id);
            if (dialNum4 == null) {
                break missingId;
            }

            id = R.id.dialNum5;
            LinearLayout dialNum5 = rootView.findViewById(id);
            if (dialNum5 == null) {
                break missingId;
            }

            id = R.id.dialNum6;
            LinearLayout dialNum6 = rootView.findViewById(id);
            if (dialNum6 == null) {
                break missingId;
            }

            id = R.id.dialNum7;
            LinearLayout dialNum7 = rootView.findViewById(id);
            if (dialNum7 == null) {
                break missingId;
            }

            id = R.id.dialNum8;
            LinearLayout dialNum8 = rootView.findViewById(id);
            if (dialNum8 == null) {
                break missingId;
            }

            id = R.id.dialNum9;
            LinearLayout dialNum9 = rootView.findViewById(id);
            if (dialNum9 == null) {
                break missingId;
            }

            id = R.id.dialer_keyboard;
            LinearLayout dialerKeyboard = rootView.findViewById(id);
            if (dialerKeyboard == null) {
                break missingId;
            }

            id = R.id.dialj;
            LinearLayout dialj = rootView.findViewById(id);
            if (dialj == null) {
                break missingId;
            }

            id = R.id.dialx;
            LinearLayout dialx = rootView.findViewById(id);
            if (dialx == null) {
                break missingId;
            }

            id = R.id.iv_call_begin;
            ImageView ivCallBegin = rootView.findViewById(id);
            if (ivCallBegin == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = rootView.findViewById(id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.phone_num;
            EditText phoneNum = rootView.findViewById(id);
            if (phoneNum == null) {
                break missingId;
            }

            id = R.id.textView8;
            TextView textView8 = rootView.findViewById(id);
            if (textView8 == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; any other root type fails
            // here with ClassCastException, after all child lookups have passed.
            return new ActivityDialerBinding((FrameLayout) rootView, dialNum0, dialNum1, dialNum2,
                    dialNum3, dialNum4, dialNum5, dialNum6, dialNum7, dialNum8, dialNum9,
                    dialerKeyboard, dialj, dialx, ivCallBegin, ivDelete, phoneNum, textView8);
        }
        // getResourceName gives the full package:type/entry name, so the message identifies
        // exactly which id was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
