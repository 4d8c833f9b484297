/*
 * Binds the swipe-row layout view_group_list_item. inflate builds the view tree, and bind looks up
 * the required children by id and wraps them. The resulting object gives direct references, so
 * callers skip repeated lookups. The root SwipeLayout is returned by getRoot and also held in the
 * swipe field. The surface area is held as a nested PContactsRecycleItemContactBinding rather than
 * as a raw view.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.mobile.sdk.R;

public final class ViewGroupListItemBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final PContactsRecycleItemContactBinding surfaceLayout;

  @NonNull
  public final SwipeLayout swipe;

  @NonNull
  public final TextView swipeTv;

  private ViewGroupListItemBinding(@NonNull SwipeLayout rootView,
      @NonNull PContactsRecycleItemContactBinding surfaceLayout,
      @NonNull SwipeLayout swipe, @NonNull TextView swipeTv) {
    this.rootView = rootView;
    this.surfaceLayout = surfaceLayout;
    this.swipe = swipe;
    this.swipeTv = swipeTv;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is always
    // done separately. When attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.view_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error report with its id.
    int id;
    missingId: {
      id = R.id.surface_layout;
      View surfaceLayout = rootView.findViewById(id);
      if (surfaceLayout == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind, and that binding, not the view,
      // becomes surfaceLayout.
      PContactsRecycleItemContactBinding binding_surfaceLayout = PContactsRecycleItemContactBinding.bind(surfaceLayout);

      SwipeLayout swipe = (SwipeLayout) rootView;

      id = R.id.swipe_tv;
      TextView swipeTv = rootView.findViewById(id);
      if (swipeTv == null) {
        break missingId;
      }

      return new ViewGroupListItemBinding((SwipeLayout) rootView, binding_surfaceLayout, swipe,
          swipeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
