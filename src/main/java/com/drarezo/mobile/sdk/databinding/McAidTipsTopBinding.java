/*
 * Binds the aid tips top layout, whose root is itself a TextView, so tvAidTips and getRoot return
 * the same object.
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

public final class McAidTipsTopBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvAidTips;

  private McAidTipsTopBinding(@NonNull TextView rootView, @NonNull TextView tvAidTips) {
    this.rootView = rootView;
    this.tvAidTips = tvAidTips;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static McAidTipsTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McAidTipsTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the layout params from parent
    // while attaching at most once.
    View root = inflater.inflate(R.layout.mc_aid_tips_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McAidTipsTopBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. There are no children to look up, so there is no
    // missing-id path.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is both the container and the tips view, and a root of another type throws
    // ClassCastException here.
    TextView tvAidTips = (TextView) rootView;

    return new McAidTipsTopBinding((TextView) rootView, tvAidTips);
  }
}
