/*
 * Gives typed access to the feedback image tile layout, whose root is a SquareConstraintLayout
 * holding an image view and a delete view. The inflate overloads inflate the layout and pass its
 * root to bind. bind requires both children by id before building the instance, and a missing one
 * aborts with a NullPointerException naming that id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.SquareConstraintLayout;

public final class PMeFeedbackImageAddBinding implements ViewBinding {
  @NonNull
  private final SquareConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView delete;

  @NonNull
  public final AppCompatImageView image;

  private PMeFeedbackImageAddBinding(@NonNull SquareConstraintLayout rootView,
      @NonNull AppCompatImageView delete, @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.delete = delete;
    this.image = image;
  }

  @NonNull
  @Override
  public SquareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PMeFeedbackImageAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PMeFeedbackImageAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the inflater never adds the root itself; a
    // true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.p_me_feedback_image_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PMeFeedbackImageAddBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // delete is looked up before image, so if both are absent only delete's id is reported; the
    // root cast expects a SquareConstraintLayout.
    missingId: {
      id = R.id.delete;
      AppCompatImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      return new PMeFeedbackImageAddBinding((SquareConstraintLayout) rootView, delete, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
