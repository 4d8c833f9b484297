/*
 * Binds the single icon image view of the p_favorites_recycler_item_image layout. inflate places
 * the layout's views into the given parent and binds against it, so getRoot returns that parent
 * and not a separately inflated view.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PFavoritesRecyclerItemImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  private PFavoritesRecyclerItemImageBinding(@NonNull View rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesRecyclerItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException named "parent" before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent this overload attaches the views to it, so bind can find them by
    // searching the parent.
    inflater.inflate(R.layout.p_favorites_recycler_item_image, parent);
    return bind(parent);
  }

  @NonNull
  public static PFavoritesRecyclerItemImageBinding bind(@NonNull View rootView) {
    // With only one required view, a direct null check stands in for the labelled block; if icon
    // is absent, the NullPointerException carries the resource name of R.id.icon.
    int id = R.id.icon;
    ImageView icon = rootView.findViewById(id);
    if (icon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PFavoritesRecyclerItemImageBinding((View) rootView, icon);
  }
}
