/*
 * Inflates or wraps the p_session_guide2 layout and keeps its ConstraintLayout root, an icon, and
 * the two text views tv_finish and tv_next as final fields. Every inflate call goes through bind,
 * which finds each child by id in a fixed order and constructs the object only if none is missing.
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

public final class PSessionGuide2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvNext;

  private PSessionGuide2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull TextView tvFinish, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvFinish = tvFinish;
    this.tvNext = tvNext;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionGuide2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionGuide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, and then added by hand when requested, so that bind
    // receives the inflated root rather than the parent LayoutInflater would return.
    View root = inflater.inflate(R.layout.p_session_guide2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionGuide2Binding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the code after this block. Only a complete set of three views
    // reaches the constructor.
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

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      return new PSessionGuide2Binding((ConstraintLayout) rootView, ivIcon, tvFinish, tvNext);
    }
    // getResourceName turns the int id left in id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
