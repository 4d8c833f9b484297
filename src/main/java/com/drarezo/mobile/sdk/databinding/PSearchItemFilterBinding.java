/*
 * Wraps the p_search_item_filter layout, whose root must be a ConstraintLayout, in an object with
 * one final field per child view. Inflating goes through the three-argument inflate, which then
 * calls bind. bind can also be used on a tree inflated elsewhere. It resolves five IDs in a fixed
 * order and either builds the binding from all of them or throws on the first one missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSearchItemFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imFilterClear;

  @NonNull
  public final ImageView imItemFilter;

  @NonNull
  public final LinearLayout layoutFilterItem;

  @NonNull
  public final TextView tvItemFilter;

  @NonNull
  public final TextView tvResetWidth;

  private PSearchItemFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imFilterClear, @NonNull ImageView imItemFilter,
      @NonNull LinearLayout layoutFilterItem, @NonNull TextView tvItemFilter,
      @NonNull TextView tvResetWidth) {
    this.rootView = rootView;
    this.imFilterClear = imFilterClear;
    this.imItemFilter = imItemFilter;
    this.layoutFilterItem = layoutFilterItem;
    this.tvItemFilter = tvItemFilter;
    this.tvResetWidth = tvResetWidth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the overload below with no parent and attachToParent false, so the root
    // comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout's own root rather than the parent, and
    // that root is what bind must receive.
    View root = inflater.inflate(R.layout.p_search_item_filter, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchItemFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still set
    // to that view's ID. For example, if tv_item_filter is absent, the three earlier lookups
    // succeed and tv_reset_width is never searched.
    missingId: {
      id = R.id.im_filter_clear;
      ImageView imFilterClear = rootView.findViewById(id);
      if (imFilterClear == null) {
        break missingId;
      }

      id = R.id.im_item_filter;
      ImageView imItemFilter = rootView.findViewById(id);
      if (imItemFilter == null) {
        break missingId;
      }

      id = R.id.layout_filter_item;
      LinearLayout layoutFilterItem = rootView.findViewById(id);
      if (layoutFilterItem == null) {
        break missingId;
      }

      id = R.id.tv_item_filter;
      TextView tvItemFilter = rootView.findViewById(id);
      if (tvItemFilter == null) {
        break missingId;
      }

      id = R.id.tv_reset_width;
      TextView tvResetWidth = rootView.findViewById(id);
      if (tvResetWidth == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root; any other type makes this cast throw ClassCastException.
      return new PSearchItemFilterBinding((ConstraintLayout) rootView, imFilterClear, imItemFilter,
          layoutFilterItem, tvItemFilter, tvResetWidth);
    }
    // Reached only by a break, which turns the missing ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
