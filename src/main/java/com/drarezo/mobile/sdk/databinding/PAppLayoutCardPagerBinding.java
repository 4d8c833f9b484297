/*
 * Binds a card pager block that is inflated straight into a caller-supplied parent, so the parent
 * itself serves as the binding root. It exposes an add button, a TabLayout, a title text and a
 * WrapContentHeightViewPager. There is no detached inflate: bind takes the parent and searches its
 * subtree for each ID in turn, throwing at the first one that is missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.drarezo.app.card.WrapContentHeightViewPager;
import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PAppLayoutCardPagerBinding implements ViewBinding {
  /**
   * This is typed as View, not a layout class, because it is whatever parent the content was
   * inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView addBtn;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final WrapContentHeightViewPager viewpager;

  private PAppLayoutCardPagerBinding(@NonNull View rootView, @NonNull ImageView addBtn,
      @NonNull TabLayout tabLayout, @NonNull TextView title,
      @NonNull WrapContentHeightViewPager viewpager) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.tabLayout = tabLayout;
    this.title = title;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppLayoutCardPagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    // The two-argument LayoutInflater.inflate with a non-null root attaches the inflated content
    // to parent, so the new views become parent's descendants and bind(parent) can find them.
    inflater.inflate(R.layout.p_app_layout_card_pager, parent);
    return bind(parent);
  }

  @NonNull
  public static PAppLayoutCardPagerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // The order is add_btn, tab_layout, title, viewpager, so a layout missing both title and
    // viewpager reports title.
    missingId: {
      id = R.id.add_btn;
      ImageView addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewpager;
      WrapContentHeightViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // No cast is needed, since the root may be any View; getRoot will return the parent that was
      // passed to inflate.
      return new PAppLayoutCardPagerBinding(rootView, addBtn, tabLayout, title, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
