/*
 * Binds a web view screen: a CoordinatorLayout root with a container, an error panel, two images,
 * loading and progress texts, a ProgressBar and an update-module panel. inflate loads the layout
 * detached and optionally attaches it, then calls bind. bind checks eight IDs in order and fails
 * on the first missing one. backgroundLayout is the root itself, so it needs no ID.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PAppWebviewFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This refers to the same CoordinatorLayout as getRoot, not to a child view.
   */
  @NonNull
  public final CoordinatorLayout backgroundLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout error;

  @NonNull
  public final ImageView gobackIv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView loadingTv;

  @NonNull
  public final TextView processTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout updateModulePanel;

  private PAppWebviewFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout backgroundLayout, @NonNull RelativeLayout container,
      @NonNull RelativeLayout error, @NonNull ImageView gobackIv, @NonNull ImageView iconIv,
      @NonNull TextView loadingTv, @NonNull TextView processTv, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout updateModulePanel) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.container = container;
    this.error = error;
    this.gobackIv = gobackIv;
    this.iconIv = iconIv;
    this.loadingTv = loadingTv;
    this.processTv = processTv;
    this.progressBar = progressBar;
    this.updateModulePanel = updateModulePanel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever attachToParent is, so the parent only supplies layout params
    // during inflation.
    View root = inflater.inflate(R.layout.p_app_webview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppWebviewFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException at
      // once and no ID is reported.
      CoordinatorLayout backgroundLayout = (CoordinatorLayout) rootView;

      // container is checked before error, so a layout missing both reports container.
      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.error;
      RelativeLayout error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.goback_iv;
      ImageView gobackIv = rootView.findViewById(id);
      if (gobackIv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = rootView.findViewById(id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.loading_tv;
      TextView loadingTv = rootView.findViewById(id);
      if (loadingTv == null) {
        break missingId;
      }

      id = R.id.process_tv;
      TextView processTv = rootView.findViewById(id);
      if (processTv == null) {
        break missingId;
      }

      // Every view here is required: if any one of the eight lookups returns null, the whole bind
      // is aborted.
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.update_module_panel;
      RelativeLayout updateModulePanel = rootView.findViewById(id);
      if (updateModulePanel == null) {
        break missingId;
      }

      // rootView is cast again here; this argument and backgroundLayout are the same object.
      return new PAppWebviewFragmentBinding((CoordinatorLayout) rootView, backgroundLayout, container,
          error, gobackIv, iconIv, loadingTv, processTv, progressBar, updateModulePanel);
    }
    // If the break came from the updateModulePanel check, id is R.id.update_module_panel and the
    // message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
