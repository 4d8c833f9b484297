/*
 * Binds the fragment_app layout to an AppBarLayout, a BannerViewOne banner, add and cancel
 * TextViews, an indicator row, a SmartRefreshLayout and a RecyclerView. inflate inflates without
 * attaching, optionally adds the tree to parent, and passes it to bind. bind resolves the seven
 * required child ids in a fixed order, aborting on the first one absent, then passes every view to
 * the private constructor. The LinearLayout root is also exposed as fragmentApp, so that field and
 * getRoot return the same instance.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentAppBinding implements ViewBinding {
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

  @NonNull
  public final LinearLayout fragmentApp;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final SmartRefreshLayout pullRefreshLayout;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * Only bind calls this, after every lookup succeeded, so every field is non-null once an
   * instance exists and none changes afterwards.
   */
  private FragmentAppBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull BannerViewOne banner,
      @NonNull TextView btnAdd, @NonNull TextView btnCancel, @NonNull LinearLayout fragmentApp,
      @NonNull LinearLayout indicator, @NonNull SmartRefreshLayout pullRefreshLayout,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.banner = banner;
    this.btnAdd = btnAdd;
    this.btnCancel = btnCancel;
    this.fragmentApp = fragmentApp;
    this.indicator = indicator;
    this.pullRefreshLayout = pullRefreshLayout;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating against no parent and never attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; it is added to explicitly, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppBinding bind(@NonNull View rootView) {
    // Every missing view breaks out to the shared error below.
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

      // fragmentApp is the root itself, not a child found by id, so it needs no null check.
      LinearLayout fragmentApp = (LinearLayout) rootView;

      id = R.id.indicator;
      LinearLayout indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // findViewById returns a generic type cast on assignment, so a view under this id that is
      // not a SmartRefreshLayout throws ClassCastException instead of reaching the missing-view
      // error.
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

      return new FragmentAppBinding((LinearLayout) rootView, appbarLayout, banner, btnAdd, btnCancel, fragmentApp, indicator, pullRefreshLayout, recycleView);
    }
    // Lookups run in declaration order, so a layout lacking both btn_add and indicator reports
    // btn_add, the earlier of the two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
