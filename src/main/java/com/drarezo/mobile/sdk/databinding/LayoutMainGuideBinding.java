/*
 * Binds the main guide layout, a RelativeLayout root with the plain views circle and line, to
 * final fields. inflate loads the layout and passes the root to bind, which looks up circle then
 * line and throws naming the first missing one.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class LayoutMainGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View circle;

  @NonNull
  public final View line;

  private LayoutMainGuideBinding(@NonNull RelativeLayout rootView, @NonNull View circle,
      @NonNull View line) {
    this.rootView = rootView;
    this.circle = circle;
    this.line = line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment, if asked for, happens explicitly on
    // the next line.
    View root = inflater.inflate(R.layout.layout_main_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.circle;
      View circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.line;
      // Reached only after circle was found, so a failure here reports line's id rather than
      // circle's.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      return new LayoutMainGuideBinding((RelativeLayout) rootView, circle, line);
    }
    // id holds whichever lookup failed, R.id.circle or R.id.line, and is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
