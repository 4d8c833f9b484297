/*
 * Binds the view_toast layout, whose root is itself the TextView exposed as viewToastText. The
 * binding has no child lookups, so it cannot fail on a missing ID.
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

public final class ViewToastBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView viewToastText;

  private ViewToastBinding(@NonNull TextView rootView, @NonNull TextView viewToastText) {
    this.rootView = rootView;
    this.viewToastText = viewToastText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation. Attachment happens through addView only when the flag is
    // true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.view_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastBinding bind(@NonNull View rootView) {
    // Guards the null case explicitly; otherwise the cast below would let null through into both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView viewToastText = (TextView) rootView;

    return new ViewToastBinding((TextView) rootView, viewToastText);
  }
}
