/*
 * Binds the search index screen: a search view, a tab layout and view pager, a scrollable extra
 * section, a spacer and a relative layout container. It also holds a nested binding built over the
 * multiple_bottom_bar view. The inflate overloads lead into bind, which resolves the ids in order,
 * wraps the bar view in its own binding, and throws naming the first missing id. The outer root
 * must be a LinearLayout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;

public final class PSearchActivityIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final Space divider;

  @NonNull
  public final NestedScrollView extLayout;

  /**
   * Holds the object returned by PContactsLayoutBottomSelectedBinding.bind for the
   * multiple_bottom_bar view, not the view itself.
   */
  @NonNull
  public final PContactsLayoutBottomSelectedBinding multipleBottomBar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final McSearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  private PSearchActivityIndexBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout container, @NonNull Space divider,
      @NonNull NestedScrollView extLayout,
      @NonNull PContactsLayoutBottomSelectedBinding multipleBottomBar, @NonNull ViewPager pager,
      @NonNull McSearchView searchView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.extLayout = extLayout;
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
  public static PSearchActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value as this layout's root for bind. addView then attaches it
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.p_search_activity_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchActivityIndexBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id still in "id".
    int id;
    missingId: {
      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      Space divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ext_layout;
      NestedScrollView extLayout = rootView.findViewById(id);
      if (extLayout == null) {
        break missingId;
      }

      id = R.id.multiple_bottom_bar;
      // Looked up as a plain View, since this class only needs a view to hand to the nested bind
      // call below.
      View multipleBottomBar = rootView.findViewById(id);
      if (multipleBottomBar == null) {
        break missingId;
      }
      // The nested bind runs before the pager, search view and tab layout are checked, so it has
      // already run even if one of those turns out to be missing. Anything it throws passes
      // straight out of this method.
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

      // The nested binding, not the raw bar view, is passed to the constructor, matching the
      // field's type.
      return new PSearchActivityIndexBinding((LinearLayout) rootView, container, divider, extLayout,
          binding_multipleBottomBar, pager, searchView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
