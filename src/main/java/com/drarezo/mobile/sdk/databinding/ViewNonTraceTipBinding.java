/*
 * Binds the view_non_trace_tip layout: a LinearLayout root holding a close image, an icon image
 * and a text view. The two inflate overloads delegate to bind, which finds the three children by
 * ID in turn and either returns a fully populated binding or throws, naming the missing ID.
 * nonTraceTipsLayout is the root view itself under a second name, so changes made through either
 * field affect the same LinearLayout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * Original file: view_non_trace_tip.xml
 */
public final class ViewNonTraceTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView nonTraceClose;

  @NonNull
  public final AppCompatImageView nonTraceIcon;

  @NonNull
  public final AppCompatTextView nonTraceText;

  @NonNull
  public final LinearLayout nonTraceTipsLayout;

  private ViewNonTraceTipBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView nonTraceClose, @NonNull AppCompatImageView nonTraceIcon,
      @NonNull AppCompatTextView nonTraceText, @NonNull LinearLayout nonTraceTipsLayout) {
    this.rootView = rootView;
    this.nonTraceClose = nonTraceClose;
    this.nonTraceIcon = nonTraceIcon;
    this.nonTraceText = nonTraceText;
    this.nonTraceTipsLayout = nonTraceTipsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNonTraceTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNonTraceTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching the view, but a parent, when given, still supplies the
    // root's layout params. The explicit addView then attaches the view once.
    View root = inflater.inflate(R.layout.view_non_trace_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNonTraceTipBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives all three checks one exit. A break skips the constructor and falls
    // through to the shared error path with id set to the failed lookup, for example
    // non_trace_text when close and icon were found.
    missingId: {
      id = R.id.non_trace_close;
      AppCompatImageView nonTraceClose = rootView.findViewById(id);
      if (nonTraceClose == null) {
        break missingId;
      }

      id = R.id.non_trace_icon;
      AppCompatImageView nonTraceIcon = rootView.findViewById(id);
      if (nonTraceIcon == null) {
        break missingId;
      }

      id = R.id.non_trace_text;
      AppCompatTextView nonTraceText = rootView.findViewById(id);
      if (nonTraceText == null) {
        break missingId;
      }

      // The root is cast only after all children are confirmed, so a missing child is reported
      // ahead of a wrong root type.
      LinearLayout nonTraceTipsLayout = (LinearLayout) rootView;

      return new ViewNonTraceTipBinding((LinearLayout) rootView, nonTraceClose, nonTraceIcon,
          nonTraceText, nonTraceTipsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
