/*
 * Binds a layout whose FrameLayout root contains a RecyclerView with id recycle_view, exposed as
 * recycleView. inflate creates the tree from R.layout.view_common_recyclerview and calls bind.
 * bind throws a NullPointerException naming recycle_view when that child is absent.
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

public final class ViewCommonRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  private ViewCommonRecyclerviewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives the FrameLayout, not parent; attaching is
    // done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_common_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonRecyclerviewBinding bind(@NonNull View rootView) {
    int id;
    // There is only one required child, so a break always means recycle_view was not found.
    missingId: {
      id = R.id.recycle_view;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new ViewCommonRecyclerviewBinding((FrameLayout) rootView, recycleView);
    }
    // getResourceName gives the readable resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
