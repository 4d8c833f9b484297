/*
 * Holds typed references to the icon image and the name and size text views of the
 * p_favorites_recycler_item_file layout. inflate puts the layout's views straight into the given
 * parent and then binds against that parent, so the parent becomes the binding's root. bind looks
 * up each required child by id and either builds the binding or throws, naming the first view it
 * could not find.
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

public final class PFavoritesRecyclerItemFileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  private PFavoritesRecyclerItemFileBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView name, @NonNull TextView size) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.size = size;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesRecyclerItemFileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", before any
    // inflation starts.
    Objects.requireNonNull(parent, "parent");
    // Passing a non-null parent to this two-argument overload attaches the inflated views to it,
    // so the return value is not kept and bind searches the parent instead.
    inflater.inflate(R.layout.p_favorites_recycler_item_file, parent);
    return bind(parent);
  }

  @NonNull
  public static PFavoritesRecyclerItemFileBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the id just tried,
    // so only the first absent view is reported.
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

      id = R.id.size;
      TextView size = rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      return new PFavoritesRecyclerItemFileBinding((View) rootView, icon, name, size);
    }
    // getResourceName turns the numeric id into its resource name for the message; if size is
    // absent, for example, the message ends with the name of R.id.size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
