/*
 * Inflates or wraps the p_session_guide3 layout and keeps its ConstraintLayout root plus two
 * children, an icon and tv_finish, as final fields. It has no tv_next field. Both inflate paths
 * end in bind, which finds each child by id and throws instead of building a partial object.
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

public final class PSessionGuide3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvFinish;

  private PSessionGuide3Binding(@NonNull ConstraintLayout rootView,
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
  public static PSessionGuide3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionGuide3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching. When attaching, LayoutInflater would return the
    // parent, and bind needs the inflated root itself.
    View root = inflater.inflate(R.layout.p_session_guide3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionGuide3Binding bind(@NonNull View rootView) {
    int id;
    // The lookups run in order, and the first null breaks out. If both children are missing, only
    // iv_icon is named in the error.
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

      return new PSessionGuide3Binding((ConstraintLayout) rootView, ivIcon, tvFinish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces as NullPointerException whose message includes the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
