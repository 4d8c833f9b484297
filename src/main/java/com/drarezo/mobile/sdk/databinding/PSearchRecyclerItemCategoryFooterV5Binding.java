/*
 * Binds the p_search_recycler_item_category_footer_v5 layout, a ConstraintLayout with only a
 * description text and an icon. inflate creates the layout and forwards the root to bind. bind
 * finds both children and builds the holder, or throws naming the first one absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSearchRecyclerItemCategoryFooterV5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatImageView icon;

  private PSearchRecyclerItemCategoryFooterV5Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull AppCompatImageView icon) {
    // All three fields are assigned once; description and icon are known to be non-null because
    // bind checked them.
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchRecyclerItemCategoryFooterV5Binding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchRecyclerItemCategoryFooterV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The optional addView below attaches, and it needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.p_search_recycler_item_category_footer_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchRecyclerItemCategoryFooterV5Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Two lookups in order. If description is missing the message names description, and if only
    // icon is missing, id has moved on to R.id.icon.
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException.
      return new PSearchRecyclerItemCategoryFooterV5Binding((ConstraintLayout) rootView,
          description, icon);
    }
    // The numeric id is turned into its resource entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
