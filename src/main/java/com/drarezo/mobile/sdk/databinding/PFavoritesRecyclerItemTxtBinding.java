/*
 * Binds the single description text view of the p_favorites_recycler_item_txt layout. inflate
 * attaches the layout's views to the given parent and binds against that parent, so getRoot
 * returns the parent. A missing description view makes bind throw a NullPointerException naming
 * its resource.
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

public final class PFavoritesRecyclerItemTxtBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  private PFavoritesRecyclerItemTxtBinding(@NonNull View rootView,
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
  public static PFavoritesRecyclerItemTxtBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException named "parent" if no parent is given, so inflation never
    // runs.
    Objects.requireNonNull(parent, "parent");
    // Attaching to the non-null parent means bind finds the inflated views by searching parent.
    inflater.inflate(R.layout.p_favorites_recycler_item_txt, parent);
    return bind(parent);
  }

  @NonNull
  public static PFavoritesRecyclerItemTxtBinding bind(@NonNull View rootView) {
    // With a single required view, a direct null check replaces the labelled block, and the
    // message carries the resource name of R.id.description.
    int id = R.id.description;
    TextView description = rootView.findViewById(id);
    if (description == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PFavoritesRecyclerItemTxtBinding((View) rootView, description);
  }
}
