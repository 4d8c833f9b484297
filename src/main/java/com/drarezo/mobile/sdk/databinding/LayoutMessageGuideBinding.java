/*
 * Binds the message guide layout, a RelativeLayout root holding ImageViews finger and line and a
 * TextView text1, to final typed fields. inflate loads the layout and passes the root to bind,
 * which looks the three children up in order and throws naming the first absent one.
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

public final class LayoutMessageGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView finger;

  @NonNull
  public final ImageView line;

  @NonNull
  public final TextView text1;

  private LayoutMessageGuideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView finger,
      @NonNull ImageView line, @NonNull TextView text1) {
    this.rootView = rootView;
    this.finger = finger;
    this.line = line;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout params; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.layout_message_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.finger;
      ImageView finger = rootView.findViewById(id);
      if (finger == null) {
        break missingId;
      }

      id = R.id.line;
      // findViewById's result is cast to ImageView on assignment, so a line view of another type
      // throws ClassCastException here.
      ImageView line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new LayoutMessageGuideBinding((RelativeLayout) rootView, finger, line, text1);
    }
    // id names the failed lookup: with finger and line found but text1 missing, it is R.id.text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
