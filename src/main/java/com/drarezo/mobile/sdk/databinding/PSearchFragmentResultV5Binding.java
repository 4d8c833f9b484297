/*
 * Binds the p_search_fragment_result_v5 layout. Its FrameLayout root is itself the view exposed as
 * refreshLayout, and it holds one RecyclerView, resultList. bind takes refreshLayout from the root
 * without any id lookup and looks up only result_list, so getRoot and refreshLayout always return
 * the same object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSearchFragmentResultV5Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout refreshLayout;

    @NonNull
    public final RecyclerView resultList;

    private PSearchFragmentResultV5Binding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout refreshLayout, @NonNull RecyclerView resultList) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.resultList = resultList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PSearchFragmentResultV5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PSearchFragmentResultV5Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater, so bind always receives the FrameLayout root.
        // If attachToParent is true, the parent must be non-null.
        View root = inflater.inflate(R.layout.p_search_fragment_result_v5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PSearchFragmentResultV5Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // No lookup takes place: the root is cast directly, so a root that is not a
            // FrameLayout throws ClassCastException and never reaches the missing-id path.
            FrameLayout refreshLayout = (FrameLayout) rootView;

            // This is the only id that can fail, so any missing-view message names result_list.
            id = R.id.result_list;
            RecyclerView resultList = rootView.findViewById(id);
            if (resultList == null) {
                break missingId;
            }

            // The same root reference is passed twice, once as the root and once as refreshLayout.
            return new PSearchFragmentResultV5Binding((FrameLayout) rootView, refreshLayout,
                    resultList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
