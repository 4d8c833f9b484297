/*
 * Turns the p_workplace_home layout into a binding whose root must be a LinearLayout. Both inflate
 * overloads create the view tree without attaching it, add it to the parent only on request, and
 * then hand it to bind. bind finds nine child views by id in a fixed order and stops at the first
 * one that is absent. It also wraps the cate_title view in its own nested PAppTitleBinding. The
 * root view serves twice, as getRoot and as fragmentApp.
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

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.banner.BannerViewOne;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PWorkplaceHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerViewOne banner;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final TextView btnCancel;

  /**
   * A nested binding built from the view with id cate_title, not a plain view; its inner views are
   * reached through it.
   */
  @NonNull
  public final PAppTitleBinding cateTitle;

  /**
   * Always the same object as the root: bind fills it by casting rootView instead of looking it up
   * by id.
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

  @NonNull
  public final LinearLayout weexList;

  private PWorkplaceHomeBinding(@NonNull LinearLayout rootView, @NonNull BannerViewOne banner,
      @NonNull TextView btnAdd, @NonNull TextView btnCancel, @NonNull PAppTitleBinding cateTitle,
      @NonNull LinearLayout fragmentApp, @NonNull LinearLayout indicator,
      @NonNull FrameLayout normalTitle, @NonNull SmartRefreshLayout pullRefreshLayout,
      @NonNull RecyclerView recycleView, @NonNull LinearLayout weexList) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnAdd = btnAdd;
    this.btnCancel = btnCancel;
    this.cateTitle = cateTitle;
    this.fragmentApp = fragmentApp;
    this.indicator = indicator;
    this.normalTitle = normalTitle;
    this.pullRefreshLayout = pullRefreshLayout;
    this.recycleView = recycleView;
    this.weexList = weexList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PWorkplaceHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PWorkplaceHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent provide layout params. The view is
    // then added by hand only when asked, so a caller passing true must also pass a non-null
    // parent, or addView fails.
    View root = inflater.inflate(R.layout.p_workplace_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PWorkplaceHomeBinding bind(@NonNull View rootView) {
    // Stores the id of the first missing view and breaks out of the block.
    int id;
    missingId: {
      BannerViewOne banner = rootView.findViewById(R.id.banner);
      if (banner == null) {
        id = R.id.banner;
        break missingId;
      }

      TextView btnAdd = rootView.findViewById(R.id.btn_add);
      if (btnAdd == null) {
        id = R.id.btn_add;
        break missingId;
      }

      TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        id = R.id.btn_cancel;
        break missingId;
      }

      View cateTitle = rootView.findViewById(R.id.cate_title);
      if (cateTitle == null) {
        id = R.id.cate_title;
        break missingId;
      }
      // The found view is passed to PAppTitleBinding.bind, so this binding holds a typed wrapper
      // for the included title section.
      PAppTitleBinding binding_cateTitle = PAppTitleBinding.bind(cateTitle);

      // No lookup here, so it can never record a missing id; a root that is not a LinearLayout
      // throws ClassCastException at this point, before the remaining lookups run.
      LinearLayout fragmentApp = (LinearLayout) rootView;

      LinearLayout indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        id = R.id.indicator;
        break missingId;
      }

      FrameLayout normalTitle = rootView.findViewById(R.id.normal_title);
      if (normalTitle == null) {
        id = R.id.normal_title;
        break missingId;
      }

      SmartRefreshLayout pullRefreshLayout = rootView.findViewById(R.id.pull_refresh_layout);
      if (pullRefreshLayout == null) {
        id = R.id.pull_refresh_layout;
        break missingId;
      }

      RecyclerView recycleView = rootView.findViewById(R.id.recycle_view);
      if (recycleView == null) {
        id = R.id.recycle_view;
        break missingId;
      }

      LinearLayout weexList = rootView.findViewById(R.id.weex_list);
      if (weexList == null) {
        id = R.id.weex_list;
        break missingId;
      }

      // rootView is cast again for the root field, so getRoot() and fragmentApp return the same
      // view.
      return new PWorkplaceHomeBinding((LinearLayout) rootView, banner, btnAdd, btnCancel,
          binding_cateTitle, fragmentApp, indicator, normalTitle, pullRefreshLayout, recycleView,
          weexList);
    }
    // The resource name of the first absent id goes into the message; for example, a missing
    // recycle_view stops the lookups before weex_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
