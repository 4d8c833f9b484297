/*
 * Binds the sd_view_rename_edit layout, whose root is a LinearLayout. The layout holds an edit
 * field, a clear button and a hint text. The inflate methods build the tree detached, optionally
 * add it to a parent, then call bind. bind looks up the three children by id in a fixed order and
 * raises an error naming the first one missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class SdViewRenameEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText sdRenameEdit;

  @NonNull
  public final ImageButton sdRenameEditClear;

  @NonNull
  public final TextView sdRenameHint;

  private SdViewRenameEditBinding(@NonNull LinearLayout rootView, @NonNull EditText sdRenameEdit,
      @NonNull ImageButton sdRenameEditClear, @NonNull TextView sdRenameHint) {
    this.rootView = rootView;
    this.sdRenameEdit = sdRenameEdit;
    this.sdRenameEditClear = sdRenameEditClear;
    this.sdRenameHint = sdRenameHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdViewRenameEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdViewRenameEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; it is attached by hand below when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.sd_view_rename_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdViewRenameEditBinding bind(@NonNull View rootView) {
    // Stores the id of the first missing view and breaks out of the block.
    int id;
    missingId: {
      // Lookup order is edit, clear button, hint; only the first absent id is reported even if
      // several are missing.
      EditText sdRenameEdit = rootView.findViewById(R.id.sd_rename_edit);
      if (sdRenameEdit == null) {
        id = R.id.sd_rename_edit;
        break missingId;
      }

      ImageButton sdRenameEditClear = rootView.findViewById(R.id.sd_rename_edit_clear);
      if (sdRenameEditClear == null) {
        id = R.id.sd_rename_edit_clear;
        break missingId;
      }

      TextView sdRenameHint = rootView.findViewById(R.id.sd_rename_hint);
      if (sdRenameHint == null) {
        id = R.id.sd_rename_hint;
        break missingId;
      }

      // All three children were found; the root cast throws ClassCastException if the layout's top
      // view is not a LinearLayout.
      return new SdViewRenameEditBinding((LinearLayout) rootView, sdRenameEdit, sdRenameEditClear,
          sdRenameHint);
    }
    // Builds the message from the resource name of the missing id; for example, a layout without
    // sd_rename_hint yields an error naming sd_rename_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
