/*
 * Binds the fragment_fingerprint layout to typed references: a RelativeLayout root plus two image
 * views and two text views. Both inflate overloads inflate the layout and pass the root to bind,
 * which finds each child by id and fails fast when one is absent. bind can also wrap a view tree
 * that was inflated elsewhere.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentFingerprintBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivFingerLogo;

  @NonNull
  public final ImageView ivUnlockHead;

  @NonNull
  public final TextView tvFingerUnlockTips;

  @NonNull
  public final TextView tvOtherLogin;

  private FragmentFingerprintBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivFingerLogo, @NonNull ImageView ivUnlockHead,
      @NonNull TextView tvFingerUnlockTips, @NonNull TextView tvOtherLogin) {
    this.rootView = rootView;
    this.ivFingerLogo = ivFingerLogo;
    this.ivUnlockHead = ivUnlockHead;
    this.tvFingerUnlockTips = tvFingerUnlockTips;
    this.tvOtherLogin = tvOtherLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build the root's layout params. The inflater never attaches; the
   * root is added afterwards, so attachToParent true with a null parent throws
   * NullPointerException from addView.
   */
  @NonNull
  public static FragmentFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fingerprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFingerprintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and stop at the first miss: with iv_unlock_head and
    // tv_other_login both absent, only iv_unlock_head is reported.
    missingId: {
      id = R.id.iv_finger_logo;
      AppCompatImageView ivFingerLogo = (AppCompatImageView) rootView.findViewById(id);
      if (ivFingerLogo == null) {
        break missingId;
      }

      id = R.id.iv_unlock_head;
      ImageView ivUnlockHead = (ImageView) rootView.findViewById(id);
      if (ivUnlockHead == null) {
        break missingId;
      }

      id = R.id.tv_finger_unlock_tips;
      TextView tvFingerUnlockTips = (TextView) rootView.findViewById(id);
      if (tvFingerUnlockTips == null) {
        break missingId;
      }

      id = R.id.tv_other_login;
      TextView tvOtherLogin = (TextView) rootView.findViewById(id);
      if (tvOtherLogin == null) {
        break missingId;
      }

      return new FragmentFingerprintBinding((RelativeLayout) rootView, ivFingerLogo, ivUnlockHead,
          tvFingerUnlockTips, tvOtherLogin);
    }
    // This is reached only through a break, with id still holding the failed lookup;
    // getResourceName turns it into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
