/*
 * Holds typed references to the views of the fragment_pattern_lock_tip layout, whose root is a
 * ConstraintLayout. Both inflate methods end in bind, which looks up each required child by id and
 * builds the holder. Callers can also pass an already inflated tree straight to bind. The fields
 * are set once in the private constructor and never reassigned, so a holder always points at the
 * views of a single tree.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentPatternLockTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final Button lockTipCreate;

  @NonNull
  public final AppCompatImageView lockTipImage;

  @NonNull
  public final TextView lockTipMsg;

  @NonNull
  public final TextView lockTipTitle;

  private FragmentPatternLockTipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull Button lockTipCreate, @NonNull AppCompatImageView lockTipImage,
      @NonNull TextView lockTipMsg, @NonNull TextView lockTipTitle) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.lockTipCreate = lockTipCreate;
    this.lockTipImage = lockTipImage;
    this.lockTipMsg = lockTipMsg;
    this.lockTipTitle = lockTipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatternLockTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatternLockTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so the inflated root, not
    // the parent, is what bind receives; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.fragment_pattern_lock_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatternLockTipBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before testing the result, so the first null lookup breaks out
    // with that id still set; views are checked in field order, and a tree missing both cancel and
    // lock_tip_title reports cancel.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.lock_tip_create;
      Button lockTipCreate = rootView.findViewById(id);
      if (lockTipCreate == null) {
        break missingId;
      }

      id = R.id.lock_tip_image;
      AppCompatImageView lockTipImage = rootView.findViewById(id);
      if (lockTipImage == null) {
        break missingId;
      }

      id = R.id.lock_tip_msg;
      TextView lockTipMsg = rootView.findViewById(id);
      if (lockTipMsg == null) {
        break missingId;
      }

      id = R.id.lock_tip_title;
      TextView lockTipTitle = rootView.findViewById(id);
      if (lockTipTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentPatternLockTipBinding((ConstraintLayout) rootView, cancel, lockTipCreate,
          lockTipImage, lockTipMsg, lockTipTitle);
    }
    // Reached only through a break; getResourceName turns the missing id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
