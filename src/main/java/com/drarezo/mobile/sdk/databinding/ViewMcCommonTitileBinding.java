/*
 * Holds typed references to the view_mc_common_titile layout: a RelativeLayout root, a centre
 * title, left and right text views, two image buttons and a divider. bind checks six child IDs in
 * a fixed order and throws on the first one that is absent, so the private constructor only ever
 * receives non-null views. mcCommonTitleRl and rootView are the same object, the root cast to
 * RelativeLayout, which gives callers two names for one view.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * Original file: view_mc_common_titile.xml
 */
public final class ViewMcCommonTitileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mcCommonTitle;

  @NonNull
  public final View mcCommonTitleDivider;

  @NonNull
  public final TextView mcCommonTitleLeft;

  @NonNull
  public final TextView mcCommonTitleRight;

  @NonNull
  public final ImageButton mcCommonTitleRightExtIbtn;

  @NonNull
  public final ImageButton mcCommonTitleRightIbtn;

  @NonNull
  public final RelativeLayout mcCommonTitleRl;

  private ViewMcCommonTitileBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mcCommonTitle, @NonNull View mcCommonTitleDivider,
      @NonNull TextView mcCommonTitleLeft, @NonNull TextView mcCommonTitleRight,
      @NonNull ImageButton mcCommonTitleRightExtIbtn, @NonNull ImageButton mcCommonTitleRightIbtn,
      @NonNull RelativeLayout mcCommonTitleRl) {
    this.rootView = rootView;
    this.mcCommonTitle = mcCommonTitle;
    this.mcCommonTitleDivider = mcCommonTitleDivider;
    this.mcCommonTitleLeft = mcCommonTitleLeft;
    this.mcCommonTitleRight = mcCommonTitleRight;
    this.mcCommonTitleRightExtIbtn = mcCommonTitleRightExtIbtn;
    this.mcCommonTitleRightIbtn = mcCommonTitleRightIbtn;
    this.mcCommonTitleRl = mcCommonTitleRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMcCommonTitileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMcCommonTitileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false, so the inflater never attaches the view. The manual addView
    // below does that, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_mc_common_titile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMcCommonTitileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores the ID in id before the lookup, so when a break leaves the block, id
      // names the missing view. For example, if mc_common_title and the divider exist but
      // mc_common_title_left does not, the exception names mc_common_title_left, and the three
      // later IDs are never checked.
      id = R.id.mc_common_title;
      TextView mcCommonTitle = rootView.findViewById(id);
      if (mcCommonTitle == null) {
        break missingId;
      }

      // The divider is typed as a plain View, so a view of any type with this ID satisfies the
      // lookup.
      id = R.id.mc_common_title_divider;
      View mcCommonTitleDivider = rootView.findViewById(id);
      if (mcCommonTitleDivider == null) {
        break missingId;
      }

      id = R.id.mc_common_title_left;
      TextView mcCommonTitleLeft = rootView.findViewById(id);
      if (mcCommonTitleLeft == null) {
        break missingId;
      }

      id = R.id.mc_common_title_right;
      TextView mcCommonTitleRight = rootView.findViewById(id);
      if (mcCommonTitleRight == null) {
        break missingId;
      }

      id = R.id.mc_common_title_right_ext_ibtn;
      ImageButton mcCommonTitleRightExtIbtn = rootView.findViewById(id);
      if (mcCommonTitleRightExtIbtn == null) {
        break missingId;
      }

      id = R.id.mc_common_title_right_ibtn;
      ImageButton mcCommonTitleRightIbtn = rootView.findViewById(id);
      if (mcCommonTitleRightIbtn == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a missing child is reported before a wrongly
      // typed root would raise ClassCastException.
      RelativeLayout mcCommonTitleRl = (RelativeLayout) rootView;

      return new ViewMcCommonTitileBinding((RelativeLayout) rootView, mcCommonTitle,
          mcCommonTitleDivider, mcCommonTitleLeft, mcCommonTitleRight, mcCommonTitleRightExtIbtn,
          mcCommonTitleRightIbtn, mcCommonTitleRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
