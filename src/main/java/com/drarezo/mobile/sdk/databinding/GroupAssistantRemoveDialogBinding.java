/*
 * Binds the group_assistant_remove_dialog resource: a RelativeLayout root with a title, content
 * text, and cancel and confirm text views. Callers inflate through either overload or pass an
 * existing view to bind. bind checks the four children in order and builds the binding only when
 * all are present. Every field is final and set once, so the same view instances are returned for
 * the life of the binding.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class GroupAssistantRemoveDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assistantDialogTitle;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogContent;

  private GroupAssistantRemoveDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assistantDialogTitle, @NonNull TextView dialogCancel,
      @NonNull TextView dialogConfirm, @NonNull TextView dialogContent) {
    this.rootView = rootView;
    this.assistantDialogTitle = assistantDialogTitle;
    this.dialogCancel = dialogCancel;
    this.dialogConfirm = dialogConfirm;
    this.dialogContent = dialogContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupAssistantRemoveDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is returned detached, and its own layout_* attributes from the XML
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupAssistantRemoveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the code calls parent.addView itself
    // instead of letting the inflater attach.
    View root = inflater.inflate(R.layout.group_assistant_remove_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupAssistantRemoveDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent view. id is overwritten before each lookup, so after a
    // break it holds exactly the failed ID, and views after it are never searched.
    missingId: {
      id = R.id.assistant_dialog_title;
      TextView assistantDialogTitle = rootView.findViewById(id);
      if (assistantDialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_cancel;
      TextView dialogCancel = rootView.findViewById(id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_confirm;
      TextView dialogConfirm = rootView.findViewById(id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all lookups pass, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view message.
      return new GroupAssistantRemoveDialogBinding((RelativeLayout) rootView, assistantDialogTitle,
          dialogCancel, dialogConfirm, dialogContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
