/*
 * Binds the p_app_card_edit layout, whose ConstraintLayout root holds one RecyclerView named
 * content. inflate creates the tree and calls bind, which finds content once or throws an
 * exception naming its id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PAppCardEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView content;

  /**
   * Private, so content is known to be non-null before any instance exists.
   */
  private PAppCardEditBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppCardEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppCardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, supplies the root's layout params, and addView attaches the root only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.p_app_card_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppCardEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      // Any view with this id that is not a RecyclerView makes this assignment throw
      // ClassCastException.
      RecyclerView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws.
      return new PAppCardEditBinding((ConstraintLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
