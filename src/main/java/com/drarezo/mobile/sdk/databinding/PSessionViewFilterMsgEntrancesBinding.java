/*
 * Binds the p_session_view_filter_msg_entrances layout, whose root is a FilterMsgEntrancesView, to
 * its seven required children: three image views, two text views and two plain views. inflate
 * builds the tree and passes it to bind, which verifies each ID in turn and then casts the root.
 * As a result, getRoot returns the custom view type directly.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.FilterMsgEntrancesView;

public final class PSessionViewFilterMsgEntrancesBinding implements ViewBinding {
  @NonNull
  private final FilterMsgEntrancesView rootView;

  @NonNull
  public final AppCompatImageView ivPc;

  @NonNull
  public final AppCompatImageView ivServerNo;

  @NonNull
  public final AppCompatImageView ivStar;

  @NonNull
  public final AppCompatTextView tvAt;

  @NonNull
  public final AppCompatTextView tvLaterOn;

  /**
   * viewDividerPc and viewPadding are typed as plain View, so only View methods such as
   * setVisibility are available without a cast.
   */
  @NonNull
  public final View viewDividerPc;

  @NonNull
  public final View viewPadding;

  private PSessionViewFilterMsgEntrancesBinding(@NonNull FilterMsgEntrancesView rootView,
      @NonNull AppCompatImageView ivPc, @NonNull AppCompatImageView ivServerNo,
      @NonNull AppCompatImageView ivStar, @NonNull AppCompatTextView tvAt,
      @NonNull AppCompatTextView tvLaterOn, @NonNull View viewDividerPc, @NonNull View viewPadding) {
    this.rootView = rootView;
    this.ivPc = ivPc;
    this.ivServerNo = ivServerNo;
    this.ivStar = ivStar;
    this.tvAt = tvAt;
    this.tvLaterOn = tvLaterOn;
    this.viewDividerPc = viewDividerPc;
    this.viewPadding = viewPadding;
  }

  /**
   * Narrows ViewBinding's View return type to FilterMsgEntrancesView, so callers can use its own
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public FilterMsgEntrancesView getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionViewFilterMsgEntrancesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionViewFilterMsgEntrancesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching through addView keeps the returned
    // view equal to the inflated layout root, which bind requires because it casts that root.
    View root = inflater.inflate(R.layout.p_session_view_filter_msg_entrances, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionViewFilterMsgEntrancesBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and is reported by its ID.
    int id;
    // A missing child leaves the block with id set to that child's ID. For example, if tv_at is
    // absent, the three image views have already been found and tv_at's ID is reported.
    missingId: {
      id = R.id.iv_pc;
      AppCompatImageView ivPc = rootView.findViewById(id);
      if (ivPc == null) {
        break missingId;
      }

      id = R.id.iv_server_no;
      AppCompatImageView ivServerNo = rootView.findViewById(id);
      if (ivServerNo == null) {
        break missingId;
      }

      id = R.id.iv_star;
      AppCompatImageView ivStar = rootView.findViewById(id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.tv_at;
      AppCompatTextView tvAt = rootView.findViewById(id);
      if (tvAt == null) {
        break missingId;
      }

      id = R.id.tv_later_on;
      AppCompatTextView tvLaterOn = rootView.findViewById(id);
      if (tvLaterOn == null) {
        break missingId;
      }

      id = R.id.view_divider_pc;
      View viewDividerPc = rootView.findViewById(id);
      if (viewDividerPc == null) {
        break missingId;
      }

      id = R.id.view_padding;
      View viewPadding = rootView.findViewById(id);
      if (viewPadding == null) {
        break missingId;
      }

      // The root cast comes after all seven lookups, so a layout missing a child fails with the
      // NullPointerException below even if its root type is also wrong.
      return new PSessionViewFilterMsgEntrancesBinding((FilterMsgEntrancesView) rootView, ivPc,
          ivServerNo, ivStar, tvAt, tvLaterOn, viewDividerPc, viewPadding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
