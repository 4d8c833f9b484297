/*
 * Binds the recycler share item layout, a ConstraintLayout root holding an ImageView icon and a
 * TextView name, to final fields. inflate loads the layout and passes the root to bind, which
 * finds icon then name and throws naming the first absent one; the three-argument inflate takes a
 * parent so the root gets layout params matching it.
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

import com.drarezo.mobile.sdk.R;

public final class LayoutRecyclerShareItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private LayoutRecyclerShareItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false; the root is sized for parent but added only by the explicit addView
    // below when requested.
    View root = inflater.inflate(R.layout.layout_recycler_share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerShareItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new LayoutRecyclerShareItemBinding((ConstraintLayout) rootView, icon, name);
    }
    // If icon was found but name was not, id is R.id.name and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
