/*
 * Binds the icon image view and three text views, textView1 to textView3, of the
 * p_favorites_recycler_item_merge layout. inflate attaches the layout's views to the given parent
 * and binds that parent, so the parent is the binding's root view. bind searches for the four ids
 * in field order and stops at the first that is not found, turning its id into a named
 * NullPointerException.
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

public final class PFavoritesRecyclerItemMergeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  private PFavoritesRecyclerItemMergeBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.icon = icon;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesRecyclerItemMergeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws a NullPointerException with the message "parent" before inflation.
    Objects.requireNonNull(parent, "parent");
    // Given a non-null parent, this overload attaches the views to it, and the inflated result is
    // reached through parent in bind.
    inflater.inflate(R.layout.p_favorites_recycler_item_merge, parent);
    return bind(parent);
  }

  @NonNull
  public static PFavoritesRecyclerItemMergeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id at the id whose lookup failed; the constructor call at
    // the end runs only if none of the four lookups break.
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      // Example: if textView2 is absent, id is R.id.textView2 when the break happens, so the
      // message names it even if textView3 is missing too.
      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      return new PFavoritesRecyclerItemMergeBinding((View) rootView, icon, textView1, textView2,
          textView3);
    }
    // Maps the failing id to its resource name so the NullPointerException names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
