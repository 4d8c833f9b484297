/*
 * Binds the toast_success layout, whose root is a RelativeLayout holding an image and a text view.
 * The tree is inflated detached and attached to a parent only on request. bind looks up the image
 * first and then the text, and fails naming the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ToastSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView toastImg;

  @NonNull
  public final TextView toastTv;

  private ToastSuccessBinding(@NonNull RelativeLayout rootView, @NonNull ImageView toastImg,
      @NonNull TextView toastTv) {
    this.rootView = rootView;
    this.toastImg = toastImg;
    this.toastTv = toastTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.toast_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastSuccessBinding bind(@NonNull View rootView) {
    // Stores the id of the first missing view and breaks out of the block.
    int id;
    missingId: {
      // Checked before toast_tv, so when both are absent the error names toast_img.
      ImageView toastImg = rootView.findViewById(R.id.toast_img);
      if (toastImg == null) {
        id = R.id.toast_img;
        break missingId;
      }

      TextView toastTv = rootView.findViewById(R.id.toast_tv);
      if (toastTv == null) {
        id = R.id.toast_tv;
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a wrong root type.
      return new ToastSuccessBinding((RelativeLayout) rootView, toastImg, toastTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown exception is a NullPointerException carrying the resource name, not a resource
    // lookup error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
