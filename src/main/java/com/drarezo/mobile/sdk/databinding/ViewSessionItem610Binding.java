/*
 * Wraps the view_session_item610 layout: a SwipeLayout root holding two sub-layouts that are bound
 * through their own binding classes. bind finds bottom_layout and binds it with
 * PSessionSessionItemBottomViewBinding.bind. It then does the same for surface_layout with
 * PSessionV5ItemSurfaceViewBinding.bind, and finally uses the root itself as swipe. Views inside
 * the sub-layouts are reached through bottomLayout and surfaceLayout rather than through fields
 * here.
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

public final class ViewSessionItem610Binding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final PSessionSessionItemBottomViewBinding bottomLayout;

  @NonNull
  public final PSessionV5ItemSurfaceViewBinding surfaceLayout;

  /**
   * Holds the same object as rootView, because bind casts the root once for each.
   */
  @NonNull
  public final SwipeLayout swipe;

  private ViewSessionItem610Binding(@NonNull SwipeLayout rootView,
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
  public static ViewSessionItem610Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSessionItem610Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_session_item610, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSessionItem610Binding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      View bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }
      // The nested bind runs before surface_layout is looked up, so any exception it throws
      // propagates from here first.
      PSessionSessionItemBottomViewBinding bindingBottomLayout = PSessionSessionItemBottomViewBinding.bind(bottomLayout);

      id = R.id.surface_layout;
      View surfaceLayout = rootView.findViewById(id);
      if (surfaceLayout == null) {
        break missingId;
      }
      PSessionV5ItemSurfaceViewBinding bindingSurfaceLayout = PSessionV5ItemSurfaceViewBinding.bind(surfaceLayout);

      // The SwipeLayout cast comes only after both sub-layouts are bound. A root of another type
      // fails here with ClassCastException, not with the missing-view error.
      SwipeLayout swipe = (SwipeLayout) rootView;

      return new ViewSessionItem610Binding((SwipeLayout) rootView, bindingBottomLayout,
          bindingSurfaceLayout, swipe);
    }
    // The message is built from the resource name of the first absent ID, for example a name
    // ending in id/surface_layout when only the bottom sub-layout exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
