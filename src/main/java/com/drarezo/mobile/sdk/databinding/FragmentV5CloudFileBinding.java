/*
 * Binds the fragment_v5_cloud_file layout, a RelativeLayout root holding a container, a loading
 * area with progress bar and text, a network-error area, a refresh text and an update panel with
 * its own progress views. The inflate overloads only create the tree and call bind. bind resolves
 * ten required ids in field order, throwing on the first absent one. The holder stores references
 * only, so switching between loading, error and content states is done by callers through these
 * views.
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
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentV5CloudFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A RelativeLayout child found by the id named container, separate from rootView even though
   * both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final LinearLayout layoutNetworkError;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ProgressBar loadingPb;

  @NonNull
  public final TextView loadingTv;

  @NonNull
  public final TextView processTv;

  /**
   * Two ProgressBar fields exist, loadingPb and progressBar, found by different ids, so each
   * refers to its own view.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvFreshen;

  @NonNull
  public final RelativeLayout updateModulePanel;

  private FragmentV5CloudFileBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView iconIv,
      @NonNull LinearLayout layoutNetworkError, @NonNull LinearLayout loadingLayout,
      @NonNull ProgressBar loadingPb, @NonNull TextView loadingTv, @NonNull TextView processTv,
      @NonNull ProgressBar progressBar, @NonNull TextView tvFreshen,
      @NonNull RelativeLayout updateModulePanel) {
    this.rootView = rootView;
    this.container = container;
    this.iconIv = iconIv;
    this.layoutNetworkError = layoutNetworkError;
    this.loadingLayout = loadingLayout;
    this.loadingPb = loadingPb;
    this.loadingTv = loadingTv;
    this.processTv = processTv;
    this.progressBar = progressBar;
    this.tvFreshen = tvFreshen;
    this.updateModulePanel = updateModulePanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV5CloudFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV5CloudFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; when attachToParent is true the root is
    // added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_v5_cloud_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV5CloudFileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the failing view; for example, with
    // loading_pb absent, the first four lookups succeed and the error names loading_pb.
    missingId: {
      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = rootView.findViewById(id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
      LinearLayout layoutNetworkError = rootView.findViewById(id);
      if (layoutNetworkError == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_pb;
      ProgressBar loadingPb = rootView.findViewById(id);
      if (loadingPb == null) {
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

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // This id keeps the camelCase spelling tvFreshen, unlike the other snake_case ids; the R.id
      // constant must match it exactly.
      id = R.id.tvFreshen;
      TextView tvFreshen = rootView.findViewById(id);
      if (tvFreshen == null) {
        break missingId;
      }

      id = R.id.update_module_panel;
      RelativeLayout updateModulePanel = rootView.findViewById(id);
      if (updateModulePanel == null) {
        break missingId;
      }

      // All ten views were found; the cast requires a RelativeLayout root and throws
      // ClassCastException for any other root.
      return new FragmentV5CloudFileBinding((RelativeLayout) rootView, container, iconIv,
          layoutNetworkError, loadingLayout, loadingPb, loadingTv, processTv, progressBar,
          tvFreshen, updateModulePanel);
    }
    // Converts the failing id to its resource name so the NullPointerException message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
