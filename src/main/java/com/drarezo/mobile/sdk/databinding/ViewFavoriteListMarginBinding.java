/*
 * Wraps the favorite list margin layout, a bare View with no children to bind, so the binding only
 * carries the root returned by getRoot.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewFavoriteListMarginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewFavoriteListMarginBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFavoriteListMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFavoriteListMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_favorite_list_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFavoriteListMarginBinding bind(@NonNull View rootView) {
    // With no child ids to check, the only failure is a null root, reported as a
    // NullPointerException whose message is the word rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any view type is accepted, since the root is stored as plain View without a cast.
    return new ViewFavoriteListMarginBinding(rootView);
  }
}
