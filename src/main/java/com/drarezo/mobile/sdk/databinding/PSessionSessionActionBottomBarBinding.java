/*
 * Binds the p_session_session_action_bottom_bar layout, exposing two Button children, delete and
 * remark, and a CheckBox, select. bind looks them up in order and reuses the LinearLayout root as
 * sessionActionModeBottom, so that field and rootView are the same object. inflate builds the tree
 * and then calls bind. Any absent child ends binding with a NullPointerException naming its id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionSessionActionBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionDelete;

  @NonNull
  public final Button actionRemark;

  @NonNull
  public final CheckBox actionSelect;

  /**
   * Not found by id. bind assigns it from the cast root, so it aliases rootView.
   */
  @NonNull
  public final LinearLayout sessionActionModeBottom;

  /**
   * Private. bind is the only caller and passes nothing until every lookup has succeeded.
   */
  private PSessionSessionActionBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull Button actionDelete, @NonNull Button actionRemark, @NonNull CheckBox actionSelect,
      @NonNull LinearLayout sessionActionModeBottom) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionRemark = actionRemark;
    this.actionSelect = actionSelect;
    this.sessionActionModeBottom = sessionActionModeBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionSessionActionBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout parameters on the XML root are not applied, and the caller must
    // attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionSessionActionBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are built against it. Attach is false
    // so the return value is the bar root, not the parent.
    View root = inflater.inflate(R.layout.p_session_session_action_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionSessionActionBottomBarBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Breaking out of this block carries id to the error code below. Success returns from inside
    // it.
    missingId: {
      id = R.id.action_delete;
      Button actionDelete = rootView.findViewById(id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_remark;
      Button actionRemark = rootView.findViewById(id);
      if (actionRemark == null) {
        break missingId;
      }

      id = R.id.action_select;
      CheckBox actionSelect = rootView.findViewById(id);
      if (actionSelect == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, which can only happen
      // after all three children were found.
      LinearLayout sessionActionModeBottom = (LinearLayout) rootView;

      return new PSessionSessionActionBottomBarBinding((LinearLayout) rootView, actionDelete,
          actionRemark, actionSelect, sessionActionModeBottom);
    }
    // id holds the first constant whose lookup returned null. For example, if delete is found but
    // remark is not, the message names action_remark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
