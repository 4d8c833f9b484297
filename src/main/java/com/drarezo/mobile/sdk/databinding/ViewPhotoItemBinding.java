/*
 * Binds the view_photo_item layout, a RelativeLayout root holding a PhotoView, a
 * SubsamplingScaleImageView and a TextView, to typed fields. Both inflate overloads lead to bind,
 * which looks up the three children in order and either builds the holder or throws naming the
 * first id that is absent.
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

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.drarezo.mobile.sdk.R;

public final class ViewPhotoItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final SubsamplingScaleImageView photoViewBig;

  @NonNull
  public final TextView progressTv;

  private ViewPhotoItemBinding(@NonNull RelativeLayout rootView, @NonNull PhotoView photoView,
      @NonNull SubsamplingScaleImageView photoViewBig, @NonNull TextView progressTv) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.photoViewBig = photoViewBig;
    this.progressTv = progressTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is done by addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhotoItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in the order photoView, photoView_big, progress_tv. If the first two exist and
    // progress_tv does not, id is R.id.progress_tv when the block is left, and that name goes into
    // the message.
    missingId: {
      id = R.id.photoView;
      PhotoView photoView = (PhotoView) rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.photoView_big;
      SubsamplingScaleImageView photoViewBig = (SubsamplingScaleImageView) rootView.findViewById(id);
      if (photoViewBig == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressTv = (TextView) rootView.findViewById(id);
      if (progressTv == null) {
        break missingId;
      }

      // The root cast requires the inflated or passed-in view to be a RelativeLayout; any other
      // type fails here with ClassCastException.
      return new ViewPhotoItemBinding((RelativeLayout) rootView, photoView, photoViewBig,
          progressTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
