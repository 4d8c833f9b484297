/*
 * Binds the fragment_mx_session layout, whose root is a SmartRefreshLayout that also serves as
 * pullRefreshLayout, around one RecyclerView. inflate builds the tree detached, attaches it on
 * request, and calls bind. bind requires only recycle_view beneath the root and throws naming it
 * if it is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMxSessionBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * Same object as the root; bind takes it by cast, not by ID lookup.
   */
  @NonNull
  public final SmartRefreshLayout pullRefreshLayout;

  @NonNull
  public final RecyclerView recycleView;

  private FragmentMxSessionBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull SmartRefreshLayout pullRefreshLayout, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.pullRefreshLayout = pullRefreshLayout;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMxSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMxSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mx_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMxSessionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A cast rather than a lookup, so it can fail only with ClassCastException; id is assigned
      // just after, before the only break, so it is always set when the throw runs.
      SmartRefreshLayout pullRefreshLayout = (SmartRefreshLayout) rootView;
      id = R.id.recycle_view;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      return new FragmentMxSessionBinding((SmartRefreshLayout) rootView, pullRefreshLayout,
          recycleView);
    }
    // The only reportable ID here is recycle_view, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
