/*
 * Binds the p_session_recycle_item_horizontal_photo layout, a RelativeLayout root with five
 * children: an McCheckBox, a duration TextView, two ImageViews and a plain View. inflate creates
 * the tree, optionally attaches it, and calls bind. bind fills typed locals in a fixed order and
 * builds the binding only when all five are present. A missing child turns into a
 * NullPointerException that names its resource entry.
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
import com.drarezo.widget.McCheckBox;

/**
 * A view binding class for the layout file R.layout.p_session_recycle_item_horizontal_photo
 */
public final class PSessionRecycleItemHorizontalPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as McCheckBox, so the view under check_btn must be that class or a subclass.
   */
  @NonNull
  public final McCheckBox checkBtn;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView label;

  /**
   * Kept as a plain View, so only the base View API is available through this field.
   */
  @NonNull
  public final View shadow;

  /**
   * Callers cannot build this directly; every argument comes from a successful lookup in bind.
   */
  private PSessionRecycleItemHorizontalPhotoBinding(@NonNull RelativeLayout rootView,
                                                    @NonNull McCheckBox checkBtn,
                                                    @NonNull TextView duration,
                                                    @NonNull ImageView image,
                                                    @NonNull ImageView label, @NonNull View shadow
  ) {
    this.rootView = rootView;
    this.checkBtn = checkBtn;
    this.duration = duration;
    this.image = image;
    this.label = label;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionRecycleItemHorizontalPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionRecycleItemHorizontalPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's XML layout params be applied even though attachment is
    // done separately.
    View root = inflater.inflate(R.layout.p_session_recycle_item_horizontal_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionRecycleItemHorizontalPhotoBinding bind(@NonNull View rootView) {
    int id;
    // The order check_btn, duration, image, label, shadow sets which ID is reported when several
    // are missing; only the first null is named.
    missingId: {
      id = R.id.check_btn;
      McCheckBox checkBtn = rootView.findViewById(id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label;
      ImageView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.shadow;
      // Typed as View, so any view class found under shadow is accepted without a cast failure.
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      return new PSessionRecycleItemHorizontalPhotoBinding((RelativeLayout) rootView, checkBtn,
          duration, image, label, shadow);
    }
    // The message is built from the resource entry name, not the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
