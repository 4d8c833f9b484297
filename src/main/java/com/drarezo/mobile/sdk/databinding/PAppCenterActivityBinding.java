/*
 * Holds typed references to the views of the p_app_center_activity layout, whose root is a
 * CoordinatorLayout. Both inflate overloads end in bind, which looks up each of the eight child
 * views by id and hands them to the private constructor. A caller with a tree that is already
 * inflated can call bind directly. Every field is final and set once, so a binding stays tied to
 * the one view tree it was built from. A tree that lacks any of the eight ids, or whose root is
 * not a CoordinatorLayout, yields no binding and throws instead.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McEmptyLayout;

public final class PAppCenterActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView allList;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final McEmptyLayout emptyLayout;

  @NonNull
  public final RecyclerView favList;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final RelativeLayout moreRl;

  @NonNull
  public final TextView searchBarTv;

  @NonNull
  public final TabLayout tabLayout;

  private PAppCenterActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView allList, @NonNull AppBarLayout appBarLayout,
      @NonNull McEmptyLayout emptyLayout, @NonNull RecyclerView favList,
      @NonNull ImageView moreBtn, @NonNull RelativeLayout moreRl,
      @NonNull TextView searchBarTv, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.allList = allList;
    this.appBarLayout = appBarLayout;
    this.emptyLayout = emptyLayout;
    this.favList = favList;
    this.moreBtn = moreBtn;
    this.moreRl = moreRl;
    this.searchBarTv = searchBarTv;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppCenterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new tree is left detached and no parent supplies
    // layout params for its root; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppCenterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because LayoutInflater returns the parent instead
    // of the new view when it attaches. The parent is still passed so it can supply layout params.
    // Attaching is then done by hand with addView. If attachToParent is true while parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.p_app_center_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppCenterActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Lookups run in field order, and only the first failure is reported. For example, if both
      // fav_list and more_btn are absent, the message names fav_list alone.
      id = R.id.all_list;
      RecyclerView allList = (RecyclerView) rootView.findViewById(id);
      if (allList == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      McEmptyLayout emptyLayout = (McEmptyLayout) rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.fav_list;
      RecyclerView favList = (RecyclerView) rootView.findViewById(id);
      if (favList == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageView moreBtn = (ImageView) rootView.findViewById(id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.more_rl;
      RelativeLayout moreRl = (RelativeLayout) rootView.findViewById(id);
      if (moreRl == null) {
        break missingId;
      }

      id = R.id.search_bar_tv;
      TextView searchBarTv = (TextView) rootView.findViewById(id);
      if (searchBarTv == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout; every child
      // lookup has already passed by this point.
      return new PAppCenterActivityBinding((CoordinatorLayout) rootView, allList, appBarLayout,
          emptyLayout, favList, moreBtn, moreRl, searchBarTv, tabLayout);
    }
    // Reached only through a break, so id holds the first missing id, and getResourceName turns it
    // into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
