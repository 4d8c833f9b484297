/*
 * Binds the roaming file layout: a CoordinatorLayout root containing an AppBarLayout, a search
 * view, a TabLayout, an appcompat Toolbar and a McViewPager. inflate delegates to bind, which
 * requires all five children in that order and throws a NullPointerException naming the first
 * missing ID. The returned holder keeps those references fixed for callers to configure.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.McViewPager;

public final class PSessionActivityRoamingFileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final McSearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * This is the androidx appcompat Toolbar, not the platform one, so the layout element with this
   * ID must be of that type.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final McViewPager viewpager;

  private PSessionActivityRoamingFileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull McSearchView searchView,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull McViewPager viewpager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityRoamingFileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching returns a detached root that the caller must add to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityRoamingFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the CoordinatorLayout root; adding it to
    // parent is a separate step that needs a non-null parent.
    View root = inflater.inflate(R.layout.p_session_activity_roaming_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityRoamingFileBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run appbar, search_view, tab_layout, toolbar, viewpager; the first null breaks
    // out with id still set to that view's ID.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.search_view;
      McSearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      McViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all five children exist; a root that is not a CoordinatorLayout throws
      // ClassCastException here.
      return new PSessionActivityRoamingFileBinding((CoordinatorLayout) rootView, appbar,
          searchView, tabLayout, toolbar, viewpager);
    }
    // Example: if tab_layout is missing, the message names tab_layout, and toolbar and viewpager
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
