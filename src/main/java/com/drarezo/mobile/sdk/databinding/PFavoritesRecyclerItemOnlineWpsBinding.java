/*
 * Binds the icon image view and the name and size text views of the
 * p_favorites_recycler_item_online_wps layout. inflate puts the layout's views into the given
 * parent and binds against that parent, which is what getRoot then returns. bind looks the views
 * up in the order icon, name, size and throws on the first one absent.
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

public final class PFavoritesRecyclerItemOnlineWpsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  private PFavoritesRecyclerItemOnlineWpsBinding(@NonNull View rootView, @NonNull ImageView icon,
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
  public static PFavoritesRecyclerItemOnlineWpsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws a NullPointerException named "parent" when parent is null, before inflation.
    Objects.requireNonNull(parent, "parent");
    // Passing a non-null parent here attaches the views to it, so bind finds them by searching the
    // parent.
    inflater.inflate(R.layout.p_favorites_recycler_item_online_wps, parent);
    return bind(parent);
  }

  @NonNull
  public static PFavoritesRecyclerItemOnlineWpsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still naming that view; for example, a missing name means
    // size is never searched and name is reported.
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

      // Runs only after all three lookups succeed, so no field of the binding is null.
      return new PFavoritesRecyclerItemOnlineWpsBinding((View) rootView, icon, name, size);
    }
    // Converts the failing numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
