/*
 * Binds the common search layout, in which the root LinearLayout itself serves as the search
 * layout and a FrameLayout slot holds other content. inflate delegates to bind, which looks up one
 * id and reuses the root for the second field.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityCommonSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout otherLayout;

  /**
   * This is the same object as rootView, so changes made through searchLayout affect the root.
   */
  @NonNull
  public final LinearLayout searchLayout;

  private ActivityCommonSearchBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout otherLayout, @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.otherLayout = otherLayout;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_common_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.other_layout;
      FrameLayout otherLayout = (FrameLayout) rootView.findViewById(id);
      if (otherLayout == null) {
        break missingId;
      }

      // No lookup is needed because this view is the root itself, so this field can never be the
      // missing view.
      LinearLayout searchLayout = (LinearLayout) rootView;

      return new ActivityCommonSearchBinding((LinearLayout) rootView, otherLayout, searchLayout);
    }
    // Only other_layout can be reported here, because it is the only id looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
