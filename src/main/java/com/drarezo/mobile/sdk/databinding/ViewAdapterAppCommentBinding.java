/*
 * Binds the view_adapter_app_comment layout, whose root is a ConstraintLayout. The layout holds an
 * emoji-capable comment text plus name and time text views. Inflating creates the tree detached,
 * attaches it to a parent only on request, and then runs bind. bind looks up comment, name and
 * time by id in that order and fails naming the first one missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sticker.emojicon.EmojiconTextView;

public final class ViewAdapterAppCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as EmojiconTextView, so bind's lookup assigns to that type and the field offers its
   * methods beyond plain TextView.
   */
  @NonNull
  public final EmojiconTextView comment;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView time;

  private ViewAdapterAppCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmojiconTextView comment, @NonNull TextView name, @NonNull TextView time) {
    this.rootView = rootView;
    this.comment = comment;
    this.name = name;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterAppCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterAppCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below, and requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_adapter_app_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterAppCommentBinding bind(@NonNull View rootView) {
    // Stores the id of the first missing view and breaks out of the block.
    int id;
    missingId: {
      // Looked up first; if both comment and time are missing, the error names comment and stops
      // there.
      EmojiconTextView comment = rootView.findViewById(R.id.comment);
      if (comment == null) {
        id = R.id.comment;
        break missingId;
      }

      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      TextView time = rootView.findViewById(R.id.time);
      if (time == null) {
        id = R.id.time;
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three lookups succeed; any other root type
      // throws ClassCastException.
      return new ViewAdapterAppCommentBinding((ConstraintLayout) rootView, comment, name, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id rather than the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
