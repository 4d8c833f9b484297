/*
 * Binds the p_session_recycler_item_image_viewer layout, whose root is a DismissFrameLayout
 * holding a BigImageView and a ProgressBar. inflate builds the tree and delegates to bind. bind
 * checks the two children by ID and reuses the root as wrapper. A returned binding therefore holds
 * two verified children and two references to the same root object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.DismissFrameLayout;
import com.drarezo.session.widget.biv.view.BigImageView;

/**
 * A view binding class for the layout file R.layout.p_session_recycler_item_image_viewer
 */
public final class PSessionRecyclerItemImageViewerBinding implements ViewBinding {
  @NonNull
  private final DismissFrameLayout rootView;

  /**
   * Typed as BigImageView; the view under image_view must be that class or a subclass.
   */
  @NonNull
  public final BigImageView imageView;

  @NonNull
  public final ProgressBar progress;

  /**
   * Same object as rootView, not a separate child view.
   */
  @NonNull
  public final DismissFrameLayout wrapper;

  private PSessionRecyclerItemImageViewerBinding(@NonNull DismissFrameLayout rootView,
                                                 @NonNull BigImageView imageView,
                                                 @NonNull ProgressBar progress,
                                                 @NonNull DismissFrameLayout wrapper) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progress = progress;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public DismissFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionRecyclerItemImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionRecyclerItemImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the DismissFrameLayout itself and can be cast
    // by bind.
    View root = inflater.inflate(R.layout.p_session_recycler_item_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionRecyclerItemImageViewerBinding bind(@NonNull View rootView) {
    int id;
    // image_view is checked before progress, so if both are absent only image_view is reported.
    missingId: {
      id = R.id.image_view;
      BigImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the root is not a DismissFrameLayout, before
      // the constructor runs.
      DismissFrameLayout wrapper = (DismissFrameLayout) rootView;

      return new PSessionRecyclerItemImageViewerBinding((DismissFrameLayout) rootView, imageView,
          progress, wrapper);
    }
    // Reached only after a null lookup, with id set to R.id.image_view or R.id.progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
