/*
 * Binds the p_session_session_action_bottom_bar610 layout: its delete and remark buttons and its
 * select checkbox. The LinearLayout root is kept twice, as rootView and as
 * sessionActionModeBottom. bind performs the three lookups in order and stops at the first absent
 * id, and inflate creates the tree before handing it to bind. Fields, lookup order and root type
 * match PSessionSessionActionBottomBarBinding; only the inflated layout differs.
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

public final class PSessionSessionActionBottomBar610Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionDelete;

  @NonNull
  public final Button actionRemark;

  @NonNull
  public final CheckBox actionSelect;

  /**
   * Same instance as rootView, assigned from the cast root in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout sessionActionModeBottom;

  /**
   * Private, so every instance comes from bind with all four views present.
   */
  private PSessionSessionActionBottomBar610Binding(@NonNull LinearLayout rootView,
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
  public static PSessionSessionActionBottomBar610Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionSessionActionBottomBar610Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the bar root that bind needs. The parent is passed
    // only to build the root's layout parameters.
    View root = inflater.inflate(R.layout.p_session_session_action_bottom_bar610, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionSessionActionBottomBar610Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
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
      // Assigning to CheckBox makes a view of another class under action_select throw
      // ClassCastException rather than being reported as missing.
      CheckBox actionSelect = rootView.findViewById(id);
      if (actionSelect == null) {
        break missingId;
      }

      // This cast runs only after all three lookups succeed, so a missing child is reported before
      // a wrong root type would be.
      LinearLayout sessionActionModeBottom = (LinearLayout) rootView;

      return new PSessionSessionActionBottomBar610Binding((LinearLayout) rootView, actionDelete,
          actionRemark, actionSelect, sessionActionModeBottom);
    }
    // If, say, action_remark is absent, id still holds the action_remark constant, and
    // action_select is never searched, so the message names only the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
