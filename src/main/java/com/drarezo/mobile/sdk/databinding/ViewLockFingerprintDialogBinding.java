/*
 * Binds view_lock_fingerprint_dialog, whose root is a LinearLayout with no children exposed, so
 * only getRoot is available. Both inflate overloads end in bind, which checks and casts the root.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewLockFingerprintDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewLockFingerprintDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLockFingerprintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLockFingerprintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent but never attaches the view. addView runs only when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_lock_fingerprint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLockFingerprintDialogBinding bind(@NonNull View rootView) {
    // The null check is explicit because nothing else in bind touches rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLockFingerprintDialogBinding((LinearLayout) rootView);
  }
}
