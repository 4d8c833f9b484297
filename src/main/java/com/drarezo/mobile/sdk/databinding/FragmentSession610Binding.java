/*
 * Binds the fragment_session610 layout, whose root is a SmartRefreshLayout wrapping a
 * RnRecyclerView. Both inflate paths end in bind, which treats the root itself as the refresh
 * layout and looks up only the recycler by id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sinoocean.session.RnRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentSession610Binding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns both from the root.
   */
  @NonNull
  public final SmartRefreshLayout pullRefreshLayout;

  @NonNull
  public final RnRecyclerView recycleView;

  private FragmentSession610Binding(@NonNull SmartRefreshLayout rootView,
      @NonNull SmartRefreshLayout pullRefreshLayout, @NonNull RnRecyclerView recycleView) {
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
  public static FragmentSession610Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSession610Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and handed to bind; addView runs only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_session610, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSession610Binding bind(@NonNull View rootView) {
    // The root is cast before the missing-view block, so a root of another type fails with
    // ClassCastException before any id lookup, not with the missing-view error.
    SmartRefreshLayout pullRefreshLayout = (SmartRefreshLayout) rootView;

    int id;
    // Only one required child is looked up, so id can only ever name recycle_view in the error
    // below.
    missingId: {
      id = R.id.recycle_view;
      RnRecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      return new FragmentSession610Binding((SmartRefreshLayout) rootView, pullRefreshLayout,
          recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
