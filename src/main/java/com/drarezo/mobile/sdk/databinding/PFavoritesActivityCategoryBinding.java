/*
 * Binds the category screen's layout to typed fields: a CoordinatorLayout holding an app bar,
 * toolbar, search view, tab strip, view pager and a history area with a flexbox list. Callers can
 * inflate, which builds the view tree and then passes its root to bind. They can also call bind on
 * a tree they already have. bind looks up every required child by id and throws if any is absent,
 * so an instance exists only when all eleven views are present. The public final fields let
 * callers reach each view directly instead of repeating findViewById.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.McViewPager;

public final class PFavoritesActivityCategoryBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, as ViewBinding requires; it is the same object bind
   * received, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * A ConstraintLayout Group, so changing its visibility applies to every view it references at
   * once, not to a single view.
   */
  @NonNull
  public final Group historyGroup;

  @NonNull
  public final ConstraintLayout historyLayout;

  @NonNull
  public final FlexboxLayout historyList;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView iconDescription;

  @NonNull
  public final TextView label;

  @NonNull
  public final McSearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final McViewPager viewpager;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private PFavoritesActivityCategoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Group historyGroup,
      @NonNull ConstraintLayout historyLayout, @NonNull FlexboxLayout historyList,
      @NonNull AppCompatImageView icon, @NonNull TextView iconDescription, @NonNull TextView label,
      @NonNull McSearchView searchView, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull McViewPager viewpager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.historyGroup = historyGroup;
    this.historyLayout = historyLayout;
    this.historyList = historyList;
    this.icon = icon;
    this.iconDescription = iconDescription;
    this.label = label;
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

  /**
   * Inflates with no parent, so the root gets no layout parameters from a parent and stays
   * unattached until the caller adds it.
   */
  @NonNull
  public static PFavoritesActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PFavoritesActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout parameters,
    // and attaching is done separately below. This way inflate returns the layout's own root,
    // which is what bind needs; with true it would return the parent instead.
    View root = inflater.inflate(R.layout.p_favorites_activity_category, parent, false);
    // Passing true with a null parent makes addView throw NullPointerException, so callers passing
    // true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PFavoritesActivityCategoryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block. Only a complete set of views reaches
    // the return inside it, so falling out of the block always means a view was missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.history_group;
      Group historyGroup = rootView.findViewById(id);
      if (historyGroup == null) {
        break missingId;
      }

      id = R.id.history_layout;
      ConstraintLayout historyLayout = rootView.findViewById(id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.history_list;
      FlexboxLayout historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_description;
      TextView iconDescription = rootView.findViewById(id);
      if (iconDescription == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.searchView;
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

      // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new PFavoritesActivityCategoryBinding((CoordinatorLayout) rootView, appbar,
          historyGroup, historyLayout, historyList, icon, iconDescription, label, searchView,
          tabLayout, toolbar, viewpager);
    }
    // Only the first missing id in lookup order is reported. For example, if history_list is
    // absent, appbar through history_layout are found and the message ends with history_list's
    // resource name in package:id/history_list form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
