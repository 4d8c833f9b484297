/*
 * Holds typed references to the views of activity_module_web: the close, overflow, goback and icon
 * images, a container, error and update panels, loading and process texts, a progress bar, a
 * toolbar and a button group. inflate builds the layout and passes the root to bind. bind resolves
 * twelve children by ID and reuses the root itself as backgroundLayout, and the first absent ID
 * stops the lookup with an exception. Instances exist only through bind.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityModuleWebBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ImageView actionOverflow;

  /**
   * Always the same object as rootView, because bind takes it from the root by a cast rather than
   * an ID lookup; it can therefore never be reported missing.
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
  public final LinearLayout navigateButtonGroup;

  @NonNull
  public final TextView processTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout updateModulePanel;

  private ActivityModuleWebBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView actionClose, @NonNull ImageView actionOverflow,
      @NonNull CoordinatorLayout backgroundLayout, @NonNull RelativeLayout container,
      @NonNull RelativeLayout error, @NonNull ImageView gobackIv, @NonNull ImageView iconIv,
      @NonNull TextView loadingTv, @NonNull LinearLayout navigateButtonGroup,
      @NonNull TextView processTv, @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout updateModulePanel) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionOverflow = actionOverflow;
    this.backgroundLayout = backgroundLayout;
    this.container = container;
    this.error = error;
    this.gobackIv = gobackIv;
    this.iconIv = iconIv;
    this.loadingTv = loadingTv;
    this.navigateButtonGroup = navigateButtonGroup;
    this.processTv = processTv;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.updateModulePanel = updateModulePanel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModuleWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModuleWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's CoordinatorLayout root for bind.
    // attachToParent true requires a non-null parent, since parent.addView is called.
    View root = inflater.inflate(R.layout.activity_module_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModuleWebBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run in field order. If container and error are both missing, the two action images
    // resolve first and id then stops at R.id.container, so only container is named in the
    // exception.
    missingId: {
      id = R.id.action_close;
      ImageView actionClose = rootView.findViewById(id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.action_overflow;
      ImageView actionOverflow = rootView.findViewById(id);
      if (actionOverflow == null) {
        break missingId;
      }

      // Taken from the root with a cast instead of findViewById, so no ID check applies. Because
      // the cast comes after the action_close and action_overflow checks, a missing action image
      // is reported first. Otherwise a root that is not a CoordinatorLayout throws
      // ClassCastException here, before container is looked up.
      CoordinatorLayout backgroundLayout = (CoordinatorLayout) rootView;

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

      id = R.id.navigate_button_group;
      LinearLayout navigateButtonGroup = rootView.findViewById(id);
      if (navigateButtonGroup == null) {
        break missingId;
      }

      id = R.id.process_tv;
      TextView processTv = rootView.findViewById(id);
      if (processTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.update_module_panel;
      RelativeLayout updateModulePanel = rootView.findViewById(id);
      if (updateModulePanel == null) {
        break missingId;
      }

      // rootView is cast again for the root field; both casts act on one object, so getRoot and
      // backgroundLayout return the same view.
      return new ActivityModuleWebBinding((CoordinatorLayout) rootView, actionClose, actionOverflow,
          backgroundLayout, container, error, gobackIv, iconIv, loadingTv, navigateButtonGroup,
          processTv, progressBar, toolbar, updateModulePanel);
    }
    // The message carries the full resource name of the first absent view, of the form
    // package:id/entry, rather than its numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
