/*
 * Binds the fragment_choose_wps_send layout, whose LinearLayout root holds a name TextView, a
 * RecyclerView and three more TextViews (tv_cancel, tv_send, tv_send_online). inflate builds the
 * tree and bind collects all five children, throwing before construction if any is absent. Every
 * public field of a built binding is therefore non-null.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentChooseWpsSendBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView name;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvSend;

    @NonNull
    public final TextView tvSendOnline;

    private FragmentChooseWpsSendBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
            @NonNull RecyclerView recycler, @NonNull TextView tvCancel,
            @NonNull TextView tvSend, @NonNull TextView tvSendOnline) {
        this.rootView = rootView;
        this.name = name;
        this.recycler = recycler;
        this.tvCancel = tvCancel;
        this.tvSend = tvSend;
        this.tvSendOnline = tvSendOnline;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChooseWpsSendBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's layout_ attributes have no container to resolve
        // against and the view is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChooseWpsSendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned View is this layout's root. The explicit addView
        // below attaches it when asked, and parent must be non-null in that case.
        View root = inflater.inflate(R.layout.fragment_choose_wps_send, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChooseWpsSendBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error code, with id set to
        // the view that was not found. name is checked first and tv_send_online last.
        missingId: {
            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = rootView.findViewById(id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_send;
            TextView tvSend = rootView.findViewById(id);
            if (tvSend == null) {
                break missingId;
            }

            id = R.id.tv_send_online;
            TextView tvSendOnline = rootView.findViewById(id);
            if (tvSendOnline == null) {
                break missingId;
            }

            // Casting to LinearLayout ties this binding to the layout's root type; a different
            // root fails here with a ClassCastException.
            return new FragmentChooseWpsSendBinding((LinearLayout) rootView, name, recycler,
                    tvCancel, tvSend, tvSendOnline);
        }
        // Only reached by a break; the missing id is resolved to its resource name so the message
        // says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
