/*
 * Wraps the screen layout p_app_workplace_home in an object with sixteen public references. Most
 * are views found by id, one is a nested PAppTitleBinding built from the included title view, and
 * fragmentApp is the root itself exposed a second time. bind does all the work: it searches the
 * tree in a fixed order, wraps the title view on the way and builds the instance only if nothing
 * is missing. inflate is a thin front that creates the tree from the layout and feeds it to bind.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.banner.BannerViewOne;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PAppWorkplaceHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerViewOne banner;

  @NonNull
  public final FrameLayout bannerLayout;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final TextView btnCancel;

  /**
   * A nested binding rather than a view, built by PAppTitleBinding.bind from the view whose id is
   * cate_title.
   */
  @NonNull
  public final PAppTitleBinding cateTitle;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final ConstraintLayout emptyView;

  /**
   * Holds the same object as rootView, because bind assigns the cast root to it with no lookup.
   */
  @NonNull
  public final LinearLayout fragmentApp;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final FrameLayout normalTitle;

  @NonNull
  public final SmartRefreshLayout pullRefreshLayout;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout weexList;

  private PAppWorkplaceHomeBinding(@NonNull LinearLayout rootView, @NonNull BannerViewOne banner,
      @NonNull FrameLayout bannerLayout, @NonNull TextView btnAdd, @NonNull TextView btnCancel,
      @NonNull PAppTitleBinding cateTitle, @NonNull ImageView emptyIcon,
      @NonNull FrameLayout emptyLayout, @NonNull ConstraintLayout emptyView,
      @NonNull LinearLayout fragmentApp, @NonNull LinearLayout indicator,
      @NonNull TextView labelTv, @NonNull FrameLayout normalTitle,
      @NonNull SmartRefreshLayout pullRefreshLayout, @NonNull RecyclerView recycleView,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout weexList) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerLayout = bannerLayout;
    this.btnAdd = btnAdd;
    this.btnCancel = btnCancel;
    this.cateTitle = cateTitle;
    this.emptyIcon = emptyIcon;
    this.emptyLayout = emptyLayout;
    this.emptyView = emptyView;
    this.fragmentApp = fragmentApp;
    this.indicator = indicator;
    this.labelTv = labelTv;
    this.normalTitle = normalTitle;
    this.pullRefreshLayout = pullRefreshLayout;
    this.recycleView = recycleView;
    this.scrollView = scrollView;
    this.weexList = weexList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppWorkplaceHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppWorkplaceHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to produce layout params for the root, and attaching is done by
    // addView. A true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.p_app_workplace_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppWorkplaceHomeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // A null result at any step breaks out with id naming that view. For example, if weex_list is
    // missing, the fourteen lookups before it succeed, the loop of checks reaches weex_list last,
    // and the message names weex_list.
    missingId: {
      id = R.id.banner;
      BannerViewOne banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      FrameLayout bannerLayout = rootView.findViewById(id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.btn_add;
      TextView btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.cate_title;
      // Fetched as a plain View because it is handed to PAppTitleBinding.bind rather than stored
      // directly.
      View cateTitle = rootView.findViewById(id);
      if (cateTitle == null) {
        break missingId;
      }
      // The nested bind runs before empty_icon and the later lookups, so if it throws, those views
      // are never searched.
      PAppTitleBinding binding_cateTitle = PAppTitleBinding.bind(cateTitle);

      id = R.id.empty_icon;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      FrameLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      // No lookup is needed because this is the root itself. A root that is not a LinearLayout
      // throws ClassCastException here, before indicator and later ids are checked.
      LinearLayout fragmentApp = (LinearLayout) rootView;

      id = R.id.indicator;
      LinearLayout indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.label_tv;
      TextView labelTv = rootView.findViewById(id);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.normal_title;
      FrameLayout normalTitle = rootView.findViewById(id);
      if (normalTitle == null) {
        break missingId;
      }

      id = R.id.pull_refresh_layout;
      SmartRefreshLayout pullRefreshLayout = rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.weex_list;
      LinearLayout weexList = rootView.findViewById(id);
      if (weexList == null) {
        break missingId;
      }

      // Passing both the cast root and fragmentApp makes getRoot() and fragmentApp return the same
      // reference.
      return new PAppWorkplaceHomeBinding((LinearLayout) rootView, banner, bannerLayout, btnAdd,
          btnCancel, binding_cateTitle, emptyIcon, emptyLayout, emptyView, fragmentApp, indicator,
          labelTv, normalTitle, pullRefreshLayout, recycleView, scrollView, weexList);
    }
    // Turns the id left by the failing step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
