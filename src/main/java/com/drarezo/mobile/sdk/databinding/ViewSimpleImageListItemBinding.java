/*
 * Binds the view_simple_image_list_item layout, whose root is a single ImageView with no children
 * to look up. The root and imageIv are the same object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewSimpleImageListItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imageIv;

  private ViewSimpleImageListItemBinding(@NonNull ImageView rootView, @NonNull ImageView imageIv) {
    this.rootView = rootView;
    this.imageIv = imageIv;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSimpleImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSimpleImageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. addView below attaches the root only when asked, and that needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_simple_image_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSimpleImageListItemBinding bind(@NonNull View rootView) {
    // Checked explicitly because casting null succeeds in Java. Without this check, a binding
    // holding null in both fields would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is some other view type.
    ImageView imageIv = (ImageView) rootView;

    return new ViewSimpleImageListItemBinding((ImageView) rootView, imageIv);
  }
}
