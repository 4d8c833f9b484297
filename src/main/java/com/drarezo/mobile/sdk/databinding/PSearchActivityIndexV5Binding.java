/*
 * Binds the V5 search index screen, which holds a relative layout container, a view pager with its
 * tab layout, a search view, and a nested binding over the multiple_bottom_bar view. The inflate
 * overloads end in bind, which looks up the ids in order, builds the nested binding partway
 * through, and throws naming the first missing id. Unlike the other index binding it binds no
 * divider or ext_layout. A layout that still carries those views is accepted, and they are simply
 * left unbound.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;

public final class PSearchActivityIndexV5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final PContactsLayoutBottomSelectedBinding multipleBottomBar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final McSearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  private PSearchActivityIndexV5Binding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout container,
      @NonNull PContactsLayoutBottomSelectedBinding multipleBottomBar, @NonNull ViewPager pager,
      @NonNull McSearchView searchView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.container = container;
    this.multipleBottomBar = multipleBottomBar;
    this.pager = pager;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchActivityIndexV5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchActivityIndexV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root that bind needs. Attaching, when
    // requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.p_search_activity_index_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchActivityIndexV5Binding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id still in "id".
    int id;
    missingId: {
      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.multiple_bottom_bar;
      View multipleBottomBar = rootView.findViewById(id);
      if (multipleBottomBar == null) {
        break missingId;
      }
      // Built right after the bar is found and before the remaining lookups, so a missing pager,
      // search view or tab layout is reported only after the nested bind has run.
      PContactsLayoutBottomSelectedBinding binding_multipleBottomBar = PContactsLayoutBottomSelectedBinding.bind(multipleBottomBar);

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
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

      // The root cast requires the root element of p_search_activity_index_v5 to be a
      // LinearLayout, or a ClassCastException is thrown here.
      return new PSearchActivityIndexV5Binding((LinearLayout) rootView, container,
          binding_multipleBottomBar, pager, searchView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
