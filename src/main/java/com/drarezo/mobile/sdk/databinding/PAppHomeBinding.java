/*
 * Binds the home screen views: an app bar, a banner, add and cancel texts, a nested title bar, an
 * indicator row, a title frame, a pull-to-refresh container and a RecyclerView. inflate loads the
 * layout detached, optionally adds it to the parent and hands it to bind. bind looks up each ID in
 * order and stops at the first one that is absent. The nested title is wrapped in its own
 * PAppTitleBinding, so that class checks the views inside it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.drarezo.mobile.sdk.R;
import com.branoro.widget.banner.BannerViewOne;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PAppHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final BannerViewOne banner;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final TextView btnCancel;

  /**
   * This is a binding for the included title bar, not a plain View; its children are reached
   * through cateTitle.btnMore and cateTitle.title.
   */
  @NonNull
  public final PAppTitleBinding cateTitle;

  /**
   * This is the same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final LinearLayout fragmentApp;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final FrameLayout normalTitle;

  @NonNull
  public final SmartRefreshLayout pullRefreshLayout;

  @NonNull
  public final RecyclerView recycleView;

  private PAppHomeBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull BannerViewOne banner, @NonNull TextView btnAdd, @NonNull TextView btnCancel,
      @NonNull PAppTitleBinding cateTitle, @NonNull LinearLayout fragmentApp,
      @NonNull LinearLayout indicator, @NonNull FrameLayout normalTitle,
      @NonNull SmartRefreshLayout pullRefreshLayout, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.banner = banner;
    this.btnAdd = btnAdd;
    this.btnCancel = btnCancel;
    this.cateTitle = cateTitle;
    this.fragmentApp = fragmentApp;
    this.indicator = indicator;
    this.normalTitle = normalTitle;
    this.pullRefreshLayout = pullRefreshLayout;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_app_home, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException; the
    // one-argument form passes null with false, so its view comes back detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppHomeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      BannerViewOne banner = rootView.findViewById(id);
      if (banner == null) {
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
      View cateTitle = rootView.findViewById(id);
      if (cateTitle == null) {
        break missingId;
      }
      // A missing btn_more or title inside the included view throws here from
      // PAppTitleBinding.bind, naming that inner ID. This happens before indicator and the later
      // home views are checked.
      PAppTitleBinding binding_cateTitle = PAppTitleBinding.bind(cateTitle);

      // No lookup is made for this field because the root itself is used. A root that is not a
      // LinearLayout throws ClassCastException here, even though every earlier ID was found.
      LinearLayout fragmentApp = (LinearLayout) rootView;

      id = R.id.indicator;
      LinearLayout indicator = rootView.findViewById(id);
      if (indicator == null) {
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

      return new PAppHomeBinding((LinearLayout) rootView, appbarLayout, banner, btnAdd, btnCancel,
          binding_cateTitle, fragmentApp, indicator, normalTitle, pullRefreshLayout, recycleView);
    }
    // id still holds the last ID set before the break. For example, if indicator is absent the
    // message names the indicator resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
