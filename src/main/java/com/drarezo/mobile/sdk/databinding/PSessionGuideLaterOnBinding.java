/*
 * Inflates or wraps the p_session_guide_later_on layout and keeps its ConstraintLayout root, an
 * icon and tv_finish as final fields. Every path goes through bind, which looks up both children
 * by id under the root and throws, naming the missing id, rather than returning an incomplete
 * binding.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionGuideLaterOnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvFinish;

  private PSessionGuideLaterOnBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull TextView tvFinish) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvFinish = tvFinish;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionGuideLaterOnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionGuideLaterOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching here would make inflate return the parent
    // instead of the root bind must receive.
    View root = inflater.inflate(R.layout.p_session_guide_later_on, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionGuideLaterOnBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. Once iv_icon is missing, tv_finish is never searched.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      return new PSessionGuideLaterOnBinding((ConstraintLayout) rootView, ivIcon, tvFinish);
    }
    // getResourceName gives the full name of the failing id, which is joined onto the fixed
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
