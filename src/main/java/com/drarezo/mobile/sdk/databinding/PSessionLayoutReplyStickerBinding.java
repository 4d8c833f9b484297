/*
 * Wraps a LinearLayout root that has no child views referenced by ID, so the binding holds only
 * the root. The inflate overloads create the view, attach it only through addView, and pass it to
 * bind. bind just checks for null and casts.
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

public final class PSessionLayoutReplyStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PSessionLayoutReplyStickerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionLayoutReplyStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionLayoutReplyStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only in the addView below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.p_session_layout_reply_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionLayoutReplyStickerBinding bind(@NonNull View rootView) {
    // With no children to look up there is no missing-ID path. This explicit check and the cast
    // below are the only validation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type than LinearLayout throws ClassCastException here.
    return new PSessionLayoutReplyStickerBinding((LinearLayout) rootView);
  }
}
