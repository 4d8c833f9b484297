/*
 * Binds a layout made of a single TextView, which is both the root and the fingerprintText field.
 * bind needs no child lookups, so it only rejects a null view and casts it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PStartFingerprintAuthDialogBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; there is no separate child.
   */
  @NonNull
  public final TextView fingerprintText;

  private PStartFingerprintAuthDialogBinding(@NonNull TextView rootView,
      @NonNull TextView fingerprintText) {
    this.rootView = rootView;
    this.fingerprintText = fingerprintText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PStartFingerprintAuthDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PStartFingerprintAuthDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.p_start_fingerprint_auth_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PStartFingerprintAuthDialogBinding bind(@NonNull View rootView) {
    // This explicit check throws a NullPointerException with the message rootView before the cast.
    // A non-null view that is not a TextView throws ClassCastException at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView fingerprintText = (TextView) rootView;

    // Both constructor arguments are the same view.
    return new PStartFingerprintAuthDialogBinding((TextView) rootView, fingerprintText);
  }
}
