/*
 * Gives typed access to the p_session_activity_video_viewer layout, whose DismissFrameLayout root
 * holds an ExoPlayer PlayerView inside a player container. The root also holds a play button, a
 * toolbar in its own LinearLayout, a more button, a Space placeholder and a tips text. inflate
 * builds the tree and calls bind. bind reuses the root as dismissLayout and looks up the eight
 * other views in a fixed order. The first missing one stops the lookups and is reported by name in
 * a NullPointerException.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.DismissFrameLayout;
import com.drarezo.session.widget.ImageOptionButton;

public final class PSessionActivityVideoViewerBinding implements ViewBinding {
  /**
   * getRoot returns this typed as DismissFrameLayout; it is the same object as dismissLayout.
   */
  @NonNull
  private final DismissFrameLayout rootView;

  @NonNull
  public final DismissFrameLayout dismissLayout;

  @NonNull
  public final ImageOptionButton moreBtn;

  @NonNull
  public final Space placeholder;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final ConstraintLayout playerContainer;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final TextView tvMixinTips;

  /**
   * Private, so the only way in is bind, which validates every view first.
   */
  private PSessionActivityVideoViewerBinding(@NonNull DismissFrameLayout rootView,
      @NonNull DismissFrameLayout dismissLayout, @NonNull ImageOptionButton moreBtn,
      @NonNull Space placeholder, @NonNull ImageView playBtn,
      @NonNull ConstraintLayout playerContainer, @NonNull PlayerView playerView,
      @NonNull Toolbar toolbar, @NonNull LinearLayout toolbarLayout,
      @NonNull TextView tvMixinTips) {
    this.rootView = rootView;
    this.dismissLayout = dismissLayout;
    this.moreBtn = moreBtn;
    this.placeholder = placeholder;
    this.playBtn = playBtn;
    this.playerContainer = playerContainer;
    this.playerView = playerView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvMixinTips = tvMixinTips;
  }

  @Override
  @NonNull
  public DismissFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityVideoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityVideoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the root's layout params come from it, but only addView below attaches it,
    // and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.p_session_activity_video_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityVideoViewerBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // The root doubles as dismissLayout, so it needs no lookup and cannot be missing. A root of
      // another type makes this cast throw ClassCastException before any id is checked.
      DismissFrameLayout dismissLayout = (DismissFrameLayout) rootView;

      // id is first set here, and every break comes after an assignment, so the throw always has a
      // real id to name.
      id = R.id.more_btn;
      ImageOptionButton moreBtn = rootView.findViewById(id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Space placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageView playBtn = rootView.findViewById(id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.player_container;
      ConstraintLayout playerContainer = rootView.findViewById(id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.player_view;
      // PlayerView is ExoPlayer's UI view; only its presence under player_view is checked here.
      PlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      LinearLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_mixin_tips;
      TextView tvMixinTips = rootView.findViewById(id);
      if (tvMixinTips == null) {
        break missingId;
      }

      // Reached only when all eight lookups found their views; dismissLayout and rootView are the
      // same object.
      return new PSessionActivityVideoViewerBinding((DismissFrameLayout) rootView, dismissLayout,
          moreBtn, placeholder, playBtn, playerContainer, playerView, toolbar, toolbarLayout,
          tvMixinTips);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
