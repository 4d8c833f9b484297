/*
 * Binds the activity_weex_demo layout to typed view references. Either inflate builds the view
 * tree and hands it to bind, or a caller passes an existing tree straight to bind. bind looks up
 * the container, progress bar and tip views by id. Only when all three exist does it build the
 * immutable binding, whose fields stay valid for that tree's lifetime; getRoot returns the
 * RelativeLayout at the top.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityWeexDemoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout indexContainer;

  @NonNull
  public final ProgressBar indexProgressBar;

  @NonNull
  public final TextView indexTip;

  private ActivityWeexDemoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout indexContainer, @NonNull ProgressBar indexProgressBar,
      @NonNull TextView indexTip) {
    this.rootView = rootView;
    this.indexContainer = indexContainer;
    this.indexProgressBar = indexProgressBar;
    this.indexTip = indexTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeexDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeexDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the layout root itself
    // rather than parent. Attaching is then done by hand, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_weex_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeexDemoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.index_container;
      FrameLayout indexContainer = rootView.findViewById(id);
      if (indexContainer == null) {
        break missingId;
      }

      id = R.id.index_progressBar;
      ProgressBar indexProgressBar = rootView.findViewById(id);
      if (indexProgressBar == null) {
        break missingId;
      }

      id = R.id.index_tip;
      TextView indexTip = rootView.findViewById(id);
      if (indexTip == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a root of another type fails with
      // ClassCastException rather than the missing-view error.
      return new ActivityWeexDemoBinding((RelativeLayout) rootView, indexContainer,
          indexProgressBar, indexTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
