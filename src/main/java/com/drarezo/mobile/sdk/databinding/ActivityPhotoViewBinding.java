/*
 * Binds the activity_photo_view layout: a FrameLayout root holding a McViewPager, a page number
 * text, an origin check text and a more-actions RelativeLayout. inflate builds the tree and calls
 * bind, which looks up each child by id and throws a NullPointerException naming the first one
 * absent. The flContent field is not looked up, because it is the root itself.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McViewPager;

public final class ActivityPhotoViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView checkOrigin;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final TextView pagerNumber;

  @NonNull
  public final RelativeLayout photoViewActionMore;

  @NonNull
  public final McViewPager photoViewPager;

  private ActivityPhotoViewBinding(@NonNull FrameLayout rootView, @NonNull TextView checkOrigin,
      @NonNull FrameLayout flContent, @NonNull TextView pagerNumber,
      @NonNull RelativeLayout photoViewActionMore, @NonNull McViewPager photoViewPager) {
    this.rootView = rootView;
    this.checkOrigin = checkOrigin;
    this.flContent = flContent;
    this.pagerNumber = pagerNumber;
    this.photoViewActionMore = photoViewActionMore;
    this.photoViewPager = photoViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check_origin;
      TextView checkOrigin = (TextView) rootView.findViewById(id);
      if (checkOrigin == null) {
        break missingId;
      }

      // flContent reuses the root view, so it and getRoot return the same FrameLayout. With no
      // lookup this step cannot fail, so id still holding check_origin until the next assignment
      // has no effect.
      FrameLayout flContent = (FrameLayout) rootView;

      id = R.id.pager_number;
      TextView pagerNumber = (TextView) rootView.findViewById(id);
      if (pagerNumber == null) {
        break missingId;
      }

      id = R.id.photo_view_action_more;
      RelativeLayout photoViewActionMore = (RelativeLayout) rootView.findViewById(id);
      if (photoViewActionMore == null) {
        break missingId;
      }

      id = R.id.photo_view_pager;
      // The cast requires the view with this id to be a McViewPager or a subclass; otherwise a
      // ClassCastException is thrown instead of the missing-id message.
      McViewPager photoViewPager = (McViewPager) rootView.findViewById(id);
      if (photoViewPager == null) {
        break missingId;
      }

      return new ActivityPhotoViewBinding((FrameLayout) rootView, checkOrigin, flContent,
          pagerNumber, photoViewActionMore, photoViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
