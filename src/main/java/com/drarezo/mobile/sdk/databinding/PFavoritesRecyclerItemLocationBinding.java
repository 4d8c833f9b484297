/*
 * Binds the description and name text views and the icon image view of the
 * p_favorites_recycler_item_location layout. inflate adds the layout's views into the supplied
 * parent and then binds against that same parent, which therefore serves as the root. bind finds
 * each view by id, in the order description, icon, name, and throws on the first that is absent.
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

public final class PFavoritesRecyclerItemLocationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private PFavoritesRecyclerItemLocationBinding(@NonNull View rootView,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesRecyclerItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException named "parent" when no parent is supplied.
    Objects.requireNonNull(parent, "parent");
    // This overload attaches the inflated views to parent, so bind finds them under parent.
    inflater.inflate(R.layout.p_favorites_recycler_item_location, parent);
    return bind(parent);
  }

  @NonNull
  public static PFavoritesRecyclerItemLocationBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks here with id holding that view's id; for example, if
    // icon is missing, name is never looked up and icon is what the message names.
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

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so every field of the new binding is
      // non-null.
      return new PFavoritesRecyclerItemLocationBinding((View) rootView, description, icon, name);
    }
    // The message uses the resource name of the first missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
