/*
 * Wraps the p_search_recycler_item_category_footer layout, a LinearLayout holding a description,
 * an icon, an arrow image, a tips container with its text, and a divider. inflate builds the
 * layout and calls bind, which also accepts a root inflated elsewhere. bind resolves all six
 * children in a fixed order before constructing, so the holder is either complete or not created
 * at all.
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
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSearchRecyclerItemCategoryFooterBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind casts the root to LinearLayout, so another root type fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout layoutFooterTips;

  @NonNull
  public final TextView tvTips;

  /**
   * Typed as a plain View, so any view carrying the view_divider id satisfies bind.
   */
  @NonNull
  public final View viewDivider;

  private PSearchRecyclerItemCategoryFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull ImageView ivArrow,
      @NonNull LinearLayout layoutFooterTips, @NonNull TextView tvTips, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.ivArrow = ivArrow;
    this.layoutFooterTips = layoutFooterTips;
    this.tvTips = tvTips;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchRecyclerItemCategoryFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are derived from a container, and the row is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchRecyclerItemCategoryFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater returns the layout root. parent, when given, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.p_search_recycler_item_category_footer, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchRecyclerItemCategoryFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is overwritten before every lookup, so a break carries the failing id out of the block.
    // For example, if description, icon and iv_arrow resolve but layout_footer_tips does not, id
    // ends as R.id.layout_footer_tips.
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

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.layout_footer_tips;
      LinearLayout layoutFooterTips = rootView.findViewById(id);
      if (layoutFooterTips == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      return new PSearchRecyclerItemCategoryFooterBinding((LinearLayout) rootView, description,
          icon, ivArrow, layoutFooterTips, tvTips, viewDivider);
    }
    // The resource entry name of that id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
