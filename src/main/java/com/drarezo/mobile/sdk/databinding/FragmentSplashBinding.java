package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout skipLayout;

  @NonNull
  public final TextView skipTips;

  @NonNull
  public final TextView splashConnectTv;

  @NonNull
  public final TextView splashCopyRight;

  @NonNull
  public final RelativeLayout splashInfo;

  @NonNull
  public final RelativeLayout splashInfoLayout;

  /**
   * Same object as rootView; bind takes it from the root rather than by id.
   */
  @NonNull
  public final FrameLayout splashLayout;

  @NonNull
  public final AppCompatImageView splashLogo;

  private FragmentSplashBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout skipLayout, @NonNull TextView skipTips,
      @NonNull TextView splashConnectTv, @NonNull TextView splashCopyRight,
      @NonNull RelativeLayout splashInfo, @NonNull RelativeLayout splashInfoLayout,
      @NonNull FrameLayout splashLayout, @NonNull AppCompatImageView splashLogo) {
    this.rootView = rootView;
    this.skipLayout = skipLayout;
    this.skipTips = skipTips;
    this.splashConnectTv = splashConnectTv;
    this.splashCopyRight = splashCopyRight;
    this.splashInfo = splashInfo;
    this.splashInfoLayout = splashInfoLayout;
    this.splashLayout = splashLayout;
    this.splashLogo = splashLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root is what bind gets; attachToParent true then adds it
    // to parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    int id;
    // Six of the seven views are looked up by id; id is updated before each lookup so a break
    // carries the id of the first null result to the error path.
    missingId: {
      id = R.id.skip_layout;
      RelativeLayout skipLayout = rootView.findViewById(id);
      if (skipLayout == null) {
        break missingId;
      }

      id = R.id.skip_tips;
      TextView skipTips = rootView.findViewById(id);
      if (skipTips == null) {
        break missingId;
      }

      id = R.id.splash_connect_tv;
      TextView splashConnectTv = rootView.findViewById(id);
      if (splashConnectTv == null) {
        break missingId;
      }

      id = R.id.splash_copy_right;
      TextView splashCopyRight = rootView.findViewById(id);
      if (splashCopyRight == null) {
        break missingId;
      }

      id = R.id.splash_info;
      RelativeLayout splashInfo = rootView.findViewById(id);
      if (splashInfo == null) {
        break missingId;
      }

      id = R.id.splash_info_layout;
      RelativeLayout splashInfoLayout = rootView.findViewById(id);
      if (splashInfoLayout == null) {
        break missingId;
      }

      // Placed here to keep the constructor's argument order matching the fields; it needs no null
      // check because it is the root, though the cast fails with ClassCastException for a
      // non-FrameLayout root.
      FrameLayout splashLayout = (FrameLayout) rootView;

      // Still checked after the root cast, so a missing logo is reported only when all earlier ids
      // were found.
      id = R.id.splash_logo;
      AppCompatImageView splashLogo = rootView.findViewById(id);
      if (splashLogo == null) {
        break missingId;
      }

      // rootView and splashLayout are passed as the same object, which both getRoot and the
      // splashLayout field then return.
      return new FragmentSplashBinding((FrameLayout) rootView, skipLayout, skipTips,
          splashConnectTv, splashCopyRight, splashInfo, splashInfoLayout, splashLayout,
          splashLogo);
    }
    // The message carries the resource name of the first missing view, not the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
