/*
 * Binds view_create_online_file_dialog_tip, a FrameLayout root holding a content text view and a
 * create_checkbox check box. The inflate overloads inflate the layout and hand its root to bind.
 * bind returns a binding only if both children exist and otherwise throws naming the missing id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewCreateOnlineFileDialogTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final CheckBox createCheckbox;

  private ViewCreateOnlineFileDialogTipBinding(@NonNull FrameLayout rootView,
      @NonNull TextView content, @NonNull CheckBox createCheckbox) {
    this.rootView = rootView;
    this.content = content;
    this.createCheckbox = createCheckbox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCreateOnlineFileDialogTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCreateOnlineFileDialogTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_create_online_file_dialog_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCreateOnlineFileDialogTipBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // content is checked before create_checkbox, so when both are absent only content is named.
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.create_checkbox;
      CheckBox createCheckbox = rootView.findViewById(id);
      if (createCheckbox == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both lookups
      // succeed.
      return new ViewCreateOnlineFileDialogTipBinding((FrameLayout) rootView, content,
          createCheckbox);
    }
    // id holds whichever lookup came back null, and getResourceName turns it into the name shown
    // in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
