/*
 * Wraps the comment dialog layout, a RelativeLayout holding an anonymity checkbox, an
 * emoji-capable text input and a submit text view, in an object whose public fields give direct
 * access to those views. Both inflate overloads end in bind, which also accepts an already
 * inflated root. bind resolves every child once, so later code needs no lookups and can use the
 * fields without null checks.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sticker.emojicon.EmojiconEditText;

public final class ViewAppCommentDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox anonymous;

  @NonNull
  public final EmojiconEditText editInputText;

  @NonNull
  public final TextView submitBtn;

  private ViewAppCommentDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox anonymous, @NonNull EmojiconEditText editInputText,
      @NonNull TextView submitBtn) {
    this.rootView = rootView;
    this.anonymous = anonymous;
    this.editInputText = editInputText;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppCommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false even when attaching is requested, so the
    // parent only supplies layout parameters here. The explicit addView below does the attaching,
    // which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_app_comment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppCommentDialogBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // Lookups run in field order and the labelled block is left at the first null, so only the
    // first absent view is reported. For example, if anonymous is found but edit_input_text is
    // not, id still holds R.id.edit_input_text when the exception is built.
    missingId: {
      id = R.id.anonymous;
      CheckBox anonymous = rootView.findViewById(id);
      if (anonymous == null) {
        break missingId;
      }

      id = R.id.edit_input_text;
      EmojiconEditText editInputText = rootView.findViewById(id);
      if (editInputText == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      TextView submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      return new ViewAppCommentDialogBinding((RelativeLayout) rootView, anonymous, editInputText,
          submitBtn);
    }
    // getResourceName turns the int id left by the last lookup into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
