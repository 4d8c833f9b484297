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
import com.drarezo.widget.McCheckBox;

public final class PMsgTodoLayoutBottomBarBinding implements ViewBinding {
  /**
   * Root passed to bind; when nested, this is the fragment layout's bottom_bar view, so that view
   * must be a ConstraintLayout or the cast in bind fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionDelete;

  @NonNull
  public final McCheckBox actionSelectAll;

  @NonNull
  public final TextView label;

  private PMsgTodoLayoutBottomBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionDelete, @NonNull McCheckBox actionSelectAll, @NonNull TextView label) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionSelectAll = actionSelectAll;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PMsgTodoLayoutBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PMsgTodoLayoutBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_msg_todo_layout_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PMsgTodoLayoutBottomBarBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Lookup order is action_delete, action_select_all, label. The id variable tracks the current
    // step, so the error names exactly the view that was missing.
    missingId: {
      id = R.id.action_delete;
      TextView actionDelete = rootView.findViewById(id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_select_all;
      McCheckBox actionSelectAll = rootView.findViewById(id);
      if (actionSelectAll == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      return new PMsgTodoLayoutBottomBarBinding((ConstraintLayout) rootView, actionDelete,
          actionSelectAll, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
