/*
 * Gives typed access to the views of the activity_group_manage layout. The static inflate methods
 * build the view tree and pass its root to bind, which looks up eight required child views by id
 * and wraps them, with the root, in an immutable instance. Callers use getRoot to place the tree
 * and the public final fields to reach each child, and nothing is looked up again after
 * construction. If any required id is absent, bind throws a NullPointerException naming that id
 * instead of returning a partly filled binding.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityGroupManageBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot, whose return type narrows ViewBinding's View to
   * LinearLayout, matching the cast bind applies to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView groupManagerInvite;

  @NonNull
  public final AppCompatTextView groupManagerMode;

  @NonNull
  public final AppCompatTextView groupSettingMemberNum;

  @NonNull
  public final RelativeLayout inviteLayout;

  @NonNull
  public final RelativeLayout joinModeLayout;

  @NonNull
  public final RelativeLayout managerLayout;

  @NonNull
  public final AppCompatTextView pSessionGroupSettingMember;

  @NonNull
  public final AppCompatTextView transferTv;

  private ActivityGroupManageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView groupManagerInvite,
      @NonNull AppCompatTextView groupManagerMode,
      @NonNull AppCompatTextView groupSettingMemberNum,
      @NonNull RelativeLayout inviteLayout, @NonNull RelativeLayout joinModeLayout,
      @NonNull RelativeLayout managerLayout,
      @NonNull AppCompatTextView pSessionGroupSettingMember,
      @NonNull AppCompatTextView transferTv) {
    this.rootView = rootView;
    this.groupManagerInvite = groupManagerInvite;
    this.groupManagerMode = groupManagerMode;
    this.groupSettingMemberNum = groupSettingMemberNum;
    this.inviteLayout = inviteLayout;
    this.joinModeLayout = joinModeLayout;
    this.managerLayout = managerLayout;
    this.pSessionGroupSettingMember = pSessionGroupSettingMember;
    this.transferTv = transferTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attach, so the root's own
   * layout_ attributes are not applied and the tree is left detached for the caller to add.
   */
  @NonNull
  public static ActivityGroupManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still giving the parent lets the inflater build matching
    // LayoutParams yet return the layout's own root; with true it would return the parent, and
    // bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_group_manage, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupManageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the id that was just searched for.
    missingId:
    {
      id = R.id.group_manager_invite;
      AppCompatTextView groupManagerInvite = rootView.findViewById(id);
      if (groupManagerInvite == null) {
        break missingId;
      }

      id = R.id.group_manager_mode;
      AppCompatTextView groupManagerMode = rootView.findViewById(id);
      if (groupManagerMode == null) {
        break missingId;
      }

      id = R.id.group_setting_member_num;
      AppCompatTextView groupSettingMemberNum = rootView.findViewById(id);
      if (groupSettingMemberNum == null) {
        break missingId;
      }

      id = R.id.invite_layout;
      RelativeLayout inviteLayout = rootView.findViewById(id);
      if (inviteLayout == null) {
        break missingId;
      }

      id = R.id.join_mode_layout;
      RelativeLayout joinModeLayout = rootView.findViewById(id);
      if (joinModeLayout == null) {
        break missingId;
      }

      id = R.id.manager_layout;
      RelativeLayout managerLayout = rootView.findViewById(id);
      if (managerLayout == null) {
        break missingId;
      }

      id = R.id.p_session_group_setting_member;
      AppCompatTextView pSessionGroupSettingMember = rootView.findViewById(id);
      if (pSessionGroupSettingMember == null) {
        break missingId;
      }

      id = R.id.transfer_tv;
      AppCompatTextView transferTv = rootView.findViewById(id);
      if (transferTv == null) {
        break missingId;
      }

      return new ActivityGroupManageBinding((LinearLayout) rootView, groupManagerInvite,
          groupManagerMode, groupSettingMemberNum, inviteLayout, joinModeLayout, managerLayout,
          pSessionGroupSettingMember, transferTv);
    }
    // Example: if join_mode_layout is the first id not found, id equals R.id.join_mode_layout and
    // the message ends with its full resource name in package:id/join_mode_layout form; lookups
    // run in field order, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
