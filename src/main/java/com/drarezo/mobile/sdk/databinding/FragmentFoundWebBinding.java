/*
 * Binds the fragment_found_web layout: a RelativeLayout root with loading and network-error
 * panels, a title bar of text views and image buttons, a divider and two progress bars. inflate
 * passes the root to bind, which looks up fourteen children by id in a fixed order and throws
 * NullPointerException naming the first one missing. The dragLayout field is not looked up by id:
 * it is the root itself, so the binding exposes that one view twice, as dragLayout and through
 * getRoot.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentFoundWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  /**
   * This is the same object as rootView, so changes made through either reference affect the one
   * root view.
   */
  @NonNull
  public final RelativeLayout dragLayout;

  @NonNull
  public final LinearLayout layoutNetworkError;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ProgressBar loadingPb;

  @NonNull
  public final TextView loadingTv;

  @NonNull
  public final TextView mcCommonTitle;

  /**
   * It is typed as plain View, so any widget class with this id is accepted.
   */
  @NonNull
  public final View mcCommonTitleDivider;

  @NonNull
  public final TextView mcCommonTitleLeft;

  @NonNull
  public final TextView mcCommonTitleRight;

  @NonNull
  public final ImageButton mcCommonTitleRightExtIbtn;

  @NonNull
  public final ImageButton mcCommonTitleRightIbtn;

  @NonNull
  public final RelativeLayout mcCommonTitleRl;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvFreshen;

  private FragmentFoundWebBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull RelativeLayout dragLayout,
      @NonNull LinearLayout layoutNetworkError, @NonNull LinearLayout loadingLayout,
      @NonNull ProgressBar loadingPb, @NonNull TextView loadingTv, @NonNull TextView mcCommonTitle,
      @NonNull View mcCommonTitleDivider, @NonNull TextView mcCommonTitleLeft,
      @NonNull TextView mcCommonTitleRight, @NonNull ImageButton mcCommonTitleRightExtIbtn,
      @NonNull ImageButton mcCommonTitleRightIbtn, @NonNull RelativeLayout mcCommonTitleRl,
      @NonNull ProgressBar progressBar, @NonNull TextView tvFreshen) {
    this.rootView = rootView;
    this.container = container;
    this.dragLayout = dragLayout;
    this.layoutNetworkError = layoutNetworkError;
    this.loadingLayout = loadingLayout;
    this.loadingPb = loadingPb;
    this.loadingTv = loadingTv;
    this.mcCommonTitle = mcCommonTitle;
    this.mcCommonTitleDivider = mcCommonTitleDivider;
    this.mcCommonTitleLeft = mcCommonTitleLeft;
    this.mcCommonTitleRight = mcCommonTitleRight;
    this.mcCommonTitleRightExtIbtn = mcCommonTitleRightExtIbtn;
    this.mcCommonTitleRightIbtn = mcCommonTitleRightIbtn;
    this.mcCommonTitleRl = mcCommonTitleRl;
    this.progressBar = progressBar;
    this.tvFreshen = tvFreshen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoundWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attach false, so it returns the layout's own root, which
   * bind requires. The parent, when given, only supplies layout params, and attachToParent true
   * with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static FragmentFoundWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_found_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoundWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so on a break it names the view that failed. With
    // loading_tv and tvFreshen both absent, the message reports loading_tv.
    missingId: {
      id = R.id.container;
      RelativeLayout container = (RelativeLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The root is cast and reused with no id check, so this step can never produce the
      // missing-view message. A root that is not a RelativeLayout fails here with
      // ClassCastException, before the remaining lookups run.
      RelativeLayout dragLayout = (RelativeLayout) rootView;

      id = R.id.layout_network_error;
      LinearLayout layoutNetworkError = (LinearLayout) rootView.findViewById(id);
      if (layoutNetworkError == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = (LinearLayout) rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_pb;
      ProgressBar loadingPb = (ProgressBar) rootView.findViewById(id);
      if (loadingPb == null) {
        break missingId;
      }

      id = R.id.loading_tv;
      TextView loadingTv = (TextView) rootView.findViewById(id);
      if (loadingTv == null) {
        break missingId;
      }

      id = R.id.mc_common_title;
      TextView mcCommonTitle = (TextView) rootView.findViewById(id);
      if (mcCommonTitle == null) {
        break missingId;
      }

      id = R.id.mc_common_title_divider;
      // Unlike the other lookups, no cast is applied here, so only absence can make this step
      // fail.
      View mcCommonTitleDivider = rootView.findViewById(id);
      if (mcCommonTitleDivider == null) {
        break missingId;
      }

      id = R.id.mc_common_title_left;
      TextView mcCommonTitleLeft = (TextView) rootView.findViewById(id);
      if (mcCommonTitleLeft == null) {
        break missingId;
      }

      id = R.id.mc_common_title_right;
      TextView mcCommonTitleRight = (TextView) rootView.findViewById(id);
      if (mcCommonTitleRight == null) {
        break missingId;
      }

      id = R.id.mc_common_title_right_ext_ibtn;
      // Each cast runs before its null check, so a view with this id of another class throws
      // ClassCastException rather than the missing-view message.
      ImageButton mcCommonTitleRightExtIbtn = (ImageButton) rootView.findViewById(id);
      if (mcCommonTitleRightExtIbtn == null) {
        break missingId;
      }

      id = R.id.mc_common_title_right_ibtn;
      ImageButton mcCommonTitleRightIbtn = (ImageButton) rootView.findViewById(id);
      if (mcCommonTitleRightIbtn == null) {
        break missingId;
      }

      id = R.id.mc_common_title_rl;
      RelativeLayout mcCommonTitleRl = (RelativeLayout) rootView.findViewById(id);
      if (mcCommonTitleRl == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvFreshen;
      TextView tvFreshen = (TextView) rootView.findViewById(id);
      if (tvFreshen == null) {
        break missingId;
      }

      // rootView is passed both as the root and as dragLayout, which keeps the two fields
      // identical.
      return new FragmentFoundWebBinding((RelativeLayout) rootView, container, dragLayout,
          layoutNetworkError, loadingLayout, loadingPb, loadingTv, mcCommonTitle,
          mcCommonTitleDivider, mcCommonTitleLeft, mcCommonTitleRight, mcCommonTitleRightExtIbtn,
          mcCommonTitleRightIbtn, mcCommonTitleRl, progressBar, tvFreshen);
    }
    // getResourceName converts the saved id into a package:id/entry string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
