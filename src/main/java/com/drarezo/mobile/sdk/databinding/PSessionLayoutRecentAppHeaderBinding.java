/*
 * Binds a FrameLayout header that holds a title, a SettingOptionView subtitle, a McSearchView, an
 * app RecyclerView with its empty-state text, a pull-down hint, a content ConstraintLayout and a
 * mask FrameLayout. The inflate overloads create the layout, attach it only through addView, and
 * pass it to bind. bind can also wrap an existing view. bind looks up eight children in a fixed
 * order and returns a binding only if all are present; otherwise it throws naming the first
 * missing ID. All fields are final, so a binding never points at views other than the ones found
 * in bind.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.SettingOptionView;

public final class PSessionLayoutRecentAppHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView headerAppEmptyView;

  @NonNull
  public final RecyclerView headerAppList;

  @NonNull
  public final ConstraintLayout headerContentLayout;

  @NonNull
  public final FrameLayout headerMask;

  @NonNull
  public final TextView headerPullDownTv;

  @NonNull
  public final McSearchView headerSearchView;

  @NonNull
  public final SettingOptionView headerSubtitle;

  @NonNull
  public final TextView headerTitle;

  private PSessionLayoutRecentAppHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView headerAppEmptyView, @NonNull RecyclerView headerAppList,
      @NonNull ConstraintLayout headerContentLayout, @NonNull FrameLayout headerMask,
      @NonNull TextView headerPullDownTv, @NonNull McSearchView headerSearchView,
      @NonNull SettingOptionView headerSubtitle, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerAppEmptyView = headerAppEmptyView;
    this.headerAppList = headerAppList;
    this.headerContentLayout = headerContentLayout;
    this.headerMask = headerMask;
    this.headerPullDownTv = headerPullDownTv;
    this.headerSearchView = headerSearchView;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionLayoutRecentAppHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams from its layout_* attributes, so the
    // receiving container's defaults apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionLayoutRecentAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches the view; attachToParent true depends on the addView below,
    // and a null parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.p_session_layout_recent_app_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionLayoutRecentAppHeaderBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so on a break it names exactly the child that was not
    // found.
    int id;
    missingId: {
      // The lookup order below decides which ID is reported when several are missing. For example,
      // with header_mask and header_title both absent, the exception names header_mask.
      id = R.id.header_app_empty_view;
      TextView headerAppEmptyView = rootView.findViewById(id);
      if (headerAppEmptyView == null) {
        break missingId;
      }

      id = R.id.header_app_list;
      // The assignment casts the found view to the declared type. An ID placed on a different view
      // class throws ClassCastException here instead of reaching the missing-ID exception.
      RecyclerView headerAppList = rootView.findViewById(id);
      if (headerAppList == null) {
        break missingId;
      }

      id = R.id.header_content_layout;
      ConstraintLayout headerContentLayout = rootView.findViewById(id);
      if (headerContentLayout == null) {
        break missingId;
      }

      id = R.id.header_mask;
      FrameLayout headerMask = rootView.findViewById(id);
      if (headerMask == null) {
        break missingId;
      }

      id = R.id.header_pull_down_tv;
      TextView headerPullDownTv = rootView.findViewById(id);
      if (headerPullDownTv == null) {
        break missingId;
      }

      id = R.id.header_search_view;
      // The views found for these two IDs must be McSearchView and SettingOptionView (or
      // subclasses), or the assignments fail with ClassCastException.
      McSearchView headerSearchView = rootView.findViewById(id);
      if (headerSearchView == null) {
        break missingId;
      }

      id = R.id.header_subtitle;
      SettingOptionView headerSubtitle = rootView.findViewById(id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all eight lookups succeed, so a wrong root type
      // is reported last.
      return new PSessionLayoutRecentAppHeaderBinding((FrameLayout) rootView, headerAppEmptyView,
          headerAppList, headerContentLayout, headerMask, headerPullDownTv, headerSearchView,
          headerSubtitle, headerTitle);
    }
    // The missing ID is turned into its full resource name so the exception shows which child of
    // the header layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
