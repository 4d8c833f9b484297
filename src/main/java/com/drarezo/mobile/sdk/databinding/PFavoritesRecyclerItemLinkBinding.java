/*
 * Gives typed access to the description text view and icon image view of the
 * p_favorites_recycler_item_link layout. inflate attaches the layout's views directly to the
 * parent and binds that parent, so the parent is what getRoot returns. bind checks each id in turn
 * and throws on the first one missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PFavoritesRecyclerItemLinkBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  private PFavoritesRecyclerItemLinkBinding(@NonNull View rootView,
      @NonNull TextView description, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesRecyclerItemLinkBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws a NullPointerException with the message "parent" here, so inflation
    // never runs.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to the non-null parent, which is why the parent, not a
    // returned view, is passed to bind.
    inflater.inflate(R.layout.p_favorites_recycler_item_link, parent);
    return bind(parent);
  }

  @NonNull
  public static PFavoritesRecyclerItemLinkBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run description first, then icon; a break leaves id at the failing one, so with both
    // missing only description is named.
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      return new PFavoritesRecyclerItemLinkBinding((View) rootView, description, icon);
    }
    // Converts the remembered id to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
