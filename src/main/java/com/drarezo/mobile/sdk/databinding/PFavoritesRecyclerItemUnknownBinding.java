/*
 * Binds the single description text view of the p_favorites_recycler_item_unknown layout. inflate
 * attaches the layout's views to the supplied parent and binds that parent, so the parent is what
 * getRoot returns. bind throws a NullPointerException naming the resource when the description
 * view is not found.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PFavoritesRecyclerItemUnknownBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  private PFavoritesRecyclerItemUnknownBinding(@NonNull View rootView,
      @NonNull TextView description) {
    this.rootView = rootView;
    this.description = description;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesRecyclerItemUnknownBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws a NullPointerException with the message "parent" before any inflation.
    Objects.requireNonNull(parent, "parent");
    // This two-argument overload attaches the views to parent, so the parent is what bind
    // searches.
    inflater.inflate(R.layout.p_favorites_recycler_item_unknown, parent);
    return bind(parent);
  }

  @NonNull
  public static PFavoritesRecyclerItemUnknownBinding bind(@NonNull View rootView) {
    // Only one view is required, so a null lookup throws at once, naming R.id.description by its
    // resource name.
    int id = R.id.description;
    TextView description = rootView.findViewById(id);
    if (description == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PFavoritesRecyclerItemUnknownBinding((View) rootView, description);
  }
}
