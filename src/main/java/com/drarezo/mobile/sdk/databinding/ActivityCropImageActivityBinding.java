/*
 * Binds the activity_crop_image_activity layout: a crop view and two rotate buttons inside a
 * RelativeLayout root. inflate builds the tree and sends its root to bind. bind fetches the three
 * views in a fixed order and returns them together, so callers get either a binding with every
 * view set or an exception.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.crop.CropImageView;

public final class ActivityCropImageActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final Button rotateLeftBtn;

  @NonNull
  public final Button rotateRightBtn;

  private ActivityCropImageActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull Button rotateLeftBtn,
      @NonNull Button rotateRightBtn) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.rotateLeftBtn = rotateLeftBtn;
    this.rotateRightBtn = rotateRightBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply; attaching is done separately below so
    // bind always receives the inflated layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_crop_image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropImageActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in the order cropImageView, rotate_left_btn, rotate_right_btn; with both
      // buttons missing, id still holds R.id.rotate_left_btn at the break, so only that one is
      // named.
      id = R.id.cropImageView;
      CropImageView cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.rotate_left_btn;
      Button rotateLeftBtn = rootView.findViewById(id);
      if (rotateLeftBtn == null) {
        break missingId;
      }

      id = R.id.rotate_right_btn;
      Button rotateRightBtn = rootView.findViewById(id);
      if (rotateRightBtn == null) {
        break missingId;
      }

      return new ActivityCropImageActivityBinding((RelativeLayout) rootView, cropImageView,
          rotateLeftBtn, rotateRightBtn);
    }
    // Turns the int id into its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
