/*
 * Binds the photo preview layout: a ConstraintLayout root with an edit icon, download button,
 * large image view, more-options button and progress bar. inflate creates the tree and passes its
 * root to bind, which finds each child by id and throws if one is missing. The container field is
 * the root itself rather than a looked-up child.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.ImageOptionButton;
import com.drarezo.session.widget.biv.view.BigImageView;
import com.drarezo.widget.McButton;

public final class PFavoritesActivityPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionEdit;

  /**
   * Refers to the same object as rootView, so changes made through container also affect the view
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final McButton downloadBtn;

  @NonNull
  public final BigImageView imageView;

  @NonNull
  public final ImageOptionButton moreBtn;

  @NonNull
  public final ProgressBar progressBar;

  private PFavoritesActivityPhotoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionEdit, @NonNull ConstraintLayout container,
      @NonNull McButton downloadBtn, @NonNull BigImageView imageView,
      @NonNull ImageOptionButton moreBtn, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.actionEdit = actionEdit;
    this.container = container;
    this.downloadBtn = downloadBtn;
    this.imageView = imageView;
    this.moreBtn = moreBtn;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PFavoritesActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root, which bind needs; attaching
    // is handled just below.
    View root = inflater.inflate(R.layout.p_favorites_activity_photo_preview, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PFavoritesActivityPhotoPreviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.action_edit;
      ImageView actionEdit = rootView.findViewById(id);
      if (actionEdit == null) {
        break missingId;
      }

      // No lookup and no null check happen here, because the root is cast directly. This step
      // can't break to the exception, and id still holds action_edit at this point. A root that is
      // not a ConstraintLayout throws ClassCastException instead.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.download_btn;
      McButton downloadBtn = rootView.findViewById(id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.image_view;
      BigImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageOptionButton moreBtn = rootView.findViewById(id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new PFavoritesActivityPhotoPreviewBinding((ConstraintLayout) rootView, actionEdit,
          container, downloadBtn, imageView, moreBtn, progressBar);
    }
    // For example, if more_btn is absent, the message names more_btn, because actionEdit,
    // downloadBtn and imageView were all found before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
