/*
 * Gives typed access to the p_session_view_home_entrances610 layout, whose root is a
 * HomeEntranceView. It also covers fourteen required children found by ID: three image views,
 * three LinearLayouts, five text views and three plain views. inflate creates the tree and
 * delegates to bind, which casts the root first, then looks up every child in turn and stops at
 * the first absent one. The root is exposed twice, through getRoot and the public homeEntranceView
 * field, and both refer to one object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.HomeEntranceView;

public final class PSessionViewHomeEntrances610Binding implements ViewBinding {
  @NonNull
  private final HomeEntranceView rootView;

  /**
   * Holds the same object as rootView, obtained by casting the root rather than by an ID lookup,
   * so it can never trigger the missing-view error.
   */
  @NonNull
  public final HomeEntranceView homeEntranceView;

  @NonNull
  public final AppCompatImageView ivPc;

  @NonNull
  public final AppCompatImageView ivServerNo;

  @NonNull
  public final AppCompatImageView ivStar;

  @NonNull
  public final LinearLayout layoutBacklog;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutSchedule;

  @NonNull
  public final AppCompatTextView tvAt;

  @NonNull
  public final AppCompatTextView tvBacklog;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvLaterOn;

  @NonNull
  public final AppCompatTextView tvSchedule;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDividerPc;

  @NonNull
  public final View viewPadding;

  private PSessionViewHomeEntrances610Binding(@NonNull HomeEntranceView rootView,
      @NonNull HomeEntranceView homeEntranceView, @NonNull AppCompatImageView ivPc,
      @NonNull AppCompatImageView ivServerNo, @NonNull AppCompatImageView ivStar,
      @NonNull LinearLayout layoutBacklog, @NonNull LinearLayout layoutEmail,
      @NonNull LinearLayout layoutSchedule, @NonNull AppCompatTextView tvAt,
      @NonNull AppCompatTextView tvBacklog, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvLaterOn, @NonNull AppCompatTextView tvSchedule,
      @NonNull View viewDivider, @NonNull View viewDividerPc, @NonNull View viewPadding) {
    this.rootView = rootView;
    this.homeEntranceView = homeEntranceView;
    this.ivPc = ivPc;
    this.ivServerNo = ivServerNo;
    this.ivStar = ivStar;
    this.layoutBacklog = layoutBacklog;
    this.layoutEmail = layoutEmail;
    this.layoutSchedule = layoutSchedule;
    this.tvAt = tvAt;
    this.tvBacklog = tvBacklog;
    this.tvEmail = tvEmail;
    this.tvLaterOn = tvLaterOn;
    this.tvSchedule = tvSchedule;
    this.viewDivider = viewDivider;
    this.viewDividerPc = viewDividerPc;
    this.viewPadding = viewPadding;
  }

  @Override
  @NonNull
  public HomeEntranceView getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionViewHomeEntrances610Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionViewHomeEntrances610Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when the caller asks to attach, so it returns the layout root
    // rather than the parent; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.p_session_view_home_entrances610, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionViewHomeEntrances610Binding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a HomeEntranceView throws
      // ClassCastException at once, before any missing child is checked.
      HomeEntranceView homeEntranceView = (HomeEntranceView) rootView;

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

      // Each layout and its text view are looked up separately, so both must carry their own ID in
      // the layout file.
      id = R.id.layout_backlog;
      LinearLayout layoutBacklog = rootView.findViewById(id);
      if (layoutBacklog == null) {
        break missingId;
      }

      id = R.id.layout_email;
      LinearLayout layoutEmail = rootView.findViewById(id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_schedule;
      LinearLayout layoutSchedule = rootView.findViewById(id);
      if (layoutSchedule == null) {
        break missingId;
      }

      id = R.id.tv_at;
      AppCompatTextView tvAt = rootView.findViewById(id);
      if (tvAt == null) {
        break missingId;
      }

      id = R.id.tv_backlog;
      AppCompatTextView tvBacklog = rootView.findViewById(id);
      if (tvBacklog == null) {
        break missingId;
      }

      id = R.id.tv_email;
      AppCompatTextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_later_on;
      AppCompatTextView tvLaterOn = rootView.findViewById(id);
      if (tvLaterOn == null) {
        break missingId;
      }

      id = R.id.tv_schedule;
      AppCompatTextView tvSchedule = rootView.findViewById(id);
      if (tvSchedule == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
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

      // The root is cast a second time for rootView; both casts give the same reference, so
      // getRoot() and homeEntranceView are always identical.
      return new PSessionViewHomeEntrances610Binding((HomeEntranceView) rootView,
          homeEntranceView, ivPc, ivServerNo, ivStar, layoutBacklog, layoutEmail, layoutSchedule,
          tvAt, tvBacklog, tvEmail, tvLaterOn, tvSchedule, viewDivider, viewDividerPc, viewPadding);
    }
    // Reached only after a break. For example, if view_divider is absent, the eleven earlier
    // lookups have passed and its resource name is reported, while view_divider_pc and
    // view_padding are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
