/*
 * Binds the p_session_recycler_item_roaming_file layout, whose root is a SwipeLayout from the
 * com.daimajia.swipe library. The root holds a ConstraintLayout surface, a SwipeOptionLayout and
 * several text and image views. inflate builds the tree and passes it to bind. bind checks eight
 * children by ID in a fixed order and reuses the root as swipeLayout. The binding is created only
 * when every child was found, and the first missing one is named in the exception.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.SwipeOptionLayout;

/**
 * A view binding class for the layout file R.layout.p_session_recycler_item_roaming_file
 */
public final class PSessionRecyclerItemRoamingFileBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as SwipeLayout, so callers get the swipe container without casting.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as SwipeOptionLayout; the view under option_layout must be that class or a subclass.
   */
  @NonNull
  public final SwipeOptionLayout optionLayout;

  @NonNull
  public final TextView sender;

  /**
   * A child found by ID under surface, distinct from the root.
   */
  @NonNull
  public final ConstraintLayout surface;

  /**
   * Same object as rootView, exposed under the root's own ID name.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  /**
   * Takes nine views; the last one is the root passed a second time.
   */
  private PSessionRecyclerItemRoamingFileBinding(@NonNull SwipeLayout rootView,
                                                 @NonNull TextView date, @NonNull TextView deleteBtn,
                                                 @NonNull TextView fileName,
                                                 @NonNull TextView fileSize,
                                                 @NonNull ImageView icon,
                                                 @NonNull SwipeOptionLayout optionLayout,
                                                 @NonNull TextView sender,
                                                 @NonNull ConstraintLayout surface,
                                                 @NonNull SwipeLayout swipeLayout) {
    this.rootView = rootView;
    this.date = date;
    this.deleteBtn = deleteBtn;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.icon = icon;
    this.optionLayout = optionLayout;
    this.sender = sender;
    this.surface = surface;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionRecyclerItemRoamingFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionRecyclerItemRoamingFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the SwipeLayout root is what bind receives, whatever
    // attachToParent says.
    View root = inflater.inflate(R.layout.p_session_recycler_item_roaming_file, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionRecyclerItemRoamingFileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run date, delete_btn, file_name, file_size, icon, option_layout, sender, surface.
    // For example, if only sender and surface are absent, the block exits at sender and that ID is
    // reported.
    missingId: {
      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      TextView deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_size;
      TextView fileSize = rootView.findViewById(id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.option_layout;
      SwipeOptionLayout optionLayout = rootView.findViewById(id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.sender;
      TextView sender = rootView.findViewById(id);
      if (sender == null) {
        break missingId;
      }

      id = R.id.surface;
      // Assigning the generic findViewById result to a ConstraintLayout local casts it, so a
      // surface of another class throws ClassCastException.
      ConstraintLayout surface = rootView.findViewById(id);
      if (surface == null) {
        break missingId;
      }

      // The root is reused without a lookup; a root that is not a SwipeLayout fails on this cast.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      return new PSessionRecyclerItemRoamingFileBinding((SwipeLayout) rootView, date, deleteBtn,
          fileName, fileSize, icon, optionLayout, sender, surface, swipeLayout);
    }
    // Resolves the ID of the first missing child to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
