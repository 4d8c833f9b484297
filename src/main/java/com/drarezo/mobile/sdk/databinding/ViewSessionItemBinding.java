/*
 * Wraps the view_session_item layout, whose SwipeLayout root holds a bottom sub-layout and a
 * surface sub-layout. bind binds each sub-layout through its own binding class. It finds
 * bottom_layout and binds it first, then does the same for surface_layout, and uses the root as
 * swipe. Callers reach the inner views through the nested bindings bottomLayout and surfaceLayout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.mobile.sdk.R;

public final class ViewSessionItemBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final PSessionSessionItemBottomViewBinding bottomLayout;

  @NonNull
  public final PSessionV5ItemSurfaceViewBinding surfaceLayout;

  /**
   * Holds the same object as rootView; bind casts the root for both.
   */
  @NonNull
  public final SwipeLayout swipe;

  private ViewSessionItemBinding(@NonNull SwipeLayout rootView,
      @NonNull PSessionSessionItemBottomViewBinding bottomLayout,
      @NonNull PSessionV5ItemSurfaceViewBinding surfaceLayout, @NonNull SwipeLayout swipe) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.surfaceLayout = surfaceLayout;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSessionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSessionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_session_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSessionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      View bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }
      // The bottom sub-layout is bound before surface_layout is looked up, so an exception from
      // this nested bind is thrown before a missing surface_layout could be reported.
      PSessionSessionItemBottomViewBinding bindingBottomLayout = PSessionSessionItemBottomViewBinding.bind(bottomLayout);

      id = R.id.surface_layout;
      View surfaceLayout = rootView.findViewById(id);
      if (surfaceLayout == null) {
        break missingId;
      }
      PSessionV5ItemSurfaceViewBinding bindingSurfaceLayout = PSessionV5ItemSurfaceViewBinding.bind(surfaceLayout);

      // The root is cast only after both nested binds succeed, so a non-SwipeLayout root fails
      // with ClassCastException at this point.
      SwipeLayout swipe = (SwipeLayout) rootView;

      return new ViewSessionItemBinding((SwipeLayout) rootView, bindingBottomLayout,
          bindingSurfaceLayout, swipe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
