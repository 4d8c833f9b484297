/*
 * Binds a RelativeLayout guide holding two plain views, circle and line, and one TextView. The
 * inflate overloads create the view and pass it to bind; bind can also be called on an existing
 * view. bind requires all three children and throws naming the first one it cannot find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionLayoutChatNonTraceGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * circle and line are typed as plain View, so any view class carrying these IDs satisfies bind
   * without a cast failure.
   */
  @NonNull
  public final View circle;

  @NonNull
  public final View line;

  @NonNull
  public final TextView text;

  private PSessionLayoutChatNonTraceGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull View circle, @NonNull View line, @NonNull TextView text) {
    this.rootView = rootView;
    this.circle = circle;
    this.line = line;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionLayoutChatNonTraceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionLayoutChatNonTraceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; attachToParent true relies on the addView below
    // and so needs a non-null parent.
    View root = inflater.inflate(R.layout.p_session_layout_chat_non_trace_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionLayoutChatNonTraceGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is circle, line, text; id tracks the current one, so with line and text both
      // missing the message names line.
      id = R.id.circle;
      View circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed; a non-RelativeLayout root throws
      // ClassCastException.
      return new PSessionLayoutChatNonTraceGuideBinding((RelativeLayout) rootView, circle, line,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
