/*
 * Binds the p_contacts_fragment_profile_picture_view layout, whose ConstraintLayout root holds a
 * single PhotoView with id iv_profile_picture. inflate builds the tree and always finishes in
 * bind, which finds that view and wraps it together with the root. If the view is missing, bind
 * throws a NullPointerException that names the id instead of returning a partly filled holder.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.drarezo.mobile.sdk.R;

public final class PContactsFragmentProfilePictureViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhotoView ivProfilePicture;

  private PContactsFragmentProfilePictureViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView ivProfilePicture) {
    this.rootView = rootView;
    this.ivProfilePicture = ivProfilePicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsFragmentProfilePictureViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsFragmentProfilePictureViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the root of this layout for bind; the parent, if
    // given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.p_contacts_fragment_profile_picture_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsFragmentProfilePictureViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_profile_picture;
      PhotoView ivProfilePicture = rootView.findViewById(id);
      if (ivProfilePicture == null) {
        break missingId;
      }

      // This cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new PContactsFragmentProfilePictureViewBinding((ConstraintLayout) rootView,
          ivProfilePicture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
