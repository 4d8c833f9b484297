/*
 * Wraps the layout p_app_workplace_card_new in an object holding typed references to twelve views,
 * among them a TabLayout, a NestedScrollView and an AutoHeightViewPager. inflate builds the tree
 * and passes it to bind, or bind is called on a tree that already exists. bind checks every view
 * before the private constructor runs, so a constructed instance never holds a null field. Lookups
 * run in a fixed order and stop at the first gap, so one call reports at most one absent id even
 * when several are missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.drarezo.mobile.sdk.R;
import com.branoro.commonui.widget.AutoHeightViewPager;

public final class PAppWorkplaceCardNewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which is the ViewBinding entry point for attaching
   * the card.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appTitleTv;

  @NonNull
  public final LinearLayout cardBtnLinear;

  @NonNull
  public final RelativeLayout cardRelativeLayout;

  @NonNull
  public final ImageView editAppImg;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RelativeLayout tabRelative;

  @NonNull
  public final LinearLayout tagEmptyTip;

  @NonNull
  public final TextView tagReloadTv;

  @NonNull
  public final ImageView tagTipsImg;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final AutoHeightViewPager viewpager;

  /**
   * Private, so every instance comes through bind and so has passed the checks there.
   */
  private PAppWorkplaceCardNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appTitleTv, @NonNull LinearLayout cardBtnLinear,
      @NonNull RelativeLayout cardRelativeLayout, @NonNull ImageView editAppImg,
      @NonNull NestedScrollView nestedScrollView, @NonNull TabLayout tabLayout,
      @NonNull RelativeLayout tabRelative, @NonNull LinearLayout tagEmptyTip,
      @NonNull TextView tagReloadTv, @NonNull ImageView tagTipsImg, @NonNull TextView tipsTv,
      @NonNull AutoHeightViewPager viewpager) {
    this.rootView = rootView;
    this.appTitleTv = appTitleTv;
    this.cardBtnLinear = cardBtnLinear;
    this.cardRelativeLayout = cardRelativeLayout;
    this.editAppImg = editAppImg;
    this.nestedScrollView = nestedScrollView;
    this.tabLayout = tabLayout;
    this.tabRelative = tabRelative;
    this.tagEmptyTip = tagEmptyTip;
    this.tagReloadTv = tagReloadTv;
    this.tagTipsImg = tagTipsImg;
    this.tipsTv = tipsTv;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppWorkplaceCardNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppWorkplaceCardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build layout params for the root, while the false argument
    // leaves attaching to addView below. attachToParent set with a null parent throws there.
    View root = inflater.inflate(R.layout.p_app_workplace_card_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root is checked the same way as any tree passed straight to bind.
    return bind(root);
  }

  @NonNull
  public static PAppWorkplaceCardNewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // On the first null lookup, control leaves this block with id still holding that view's id.
    // For example, if tag_reload_tv is missing, the eight lookups before it succeed, id stays at
    // tag_reload_tv, and tag_tips_img, tips_tv and viewpager are never searched.
    missingId: {
      id = R.id.app_title_tv;
      TextView appTitleTv = rootView.findViewById(id);
      if (appTitleTv == null) {
        break missingId;
      }

      id = R.id.card_btn_linear;
      LinearLayout cardBtnLinear = rootView.findViewById(id);
      if (cardBtnLinear == null) {
        break missingId;
      }

      id = R.id.card_relative_layout;
      RelativeLayout cardRelativeLayout = rootView.findViewById(id);
      if (cardRelativeLayout == null) {
        break missingId;
      }

      id = R.id.edit_app_img;
      ImageView editAppImg = rootView.findViewById(id);
      if (editAppImg == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_relative;
      RelativeLayout tabRelative = rootView.findViewById(id);
      if (tabRelative == null) {
        break missingId;
      }

      id = R.id.tag_empty_tip;
      LinearLayout tagEmptyTip = rootView.findViewById(id);
      if (tagEmptyTip == null) {
        break missingId;
      }

      id = R.id.tag_reload_tv;
      TextView tagReloadTv = rootView.findViewById(id);
      if (tagReloadTv == null) {
        break missingId;
      }

      id = R.id.tag_tips_img;
      ImageView tagTipsImg = rootView.findViewById(id);
      if (tagTipsImg == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = rootView.findViewById(id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.viewpager;
      AutoHeightViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. A root that is not a LinearLayout fails
      // here with ClassCastException, not with the missing-view error.
      return new PAppWorkplaceCardNewBinding((LinearLayout) rootView, appTitleTv, cardBtnLinear,
          cardRelativeLayout, editAppImg, nestedScrollView, tabLayout, tabRelative, tagEmptyTip,
          tagReloadTv, tagTipsImg, tipsTv, viewpager);
    }
    // Resolves the stored id to its resource name so the exception says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
