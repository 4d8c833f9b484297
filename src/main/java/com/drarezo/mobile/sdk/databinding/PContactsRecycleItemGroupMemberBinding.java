/*
 * Binds the p_contacts_recycle_item_group_member layout, whose root is a SwipeLayout holding a
 * surface ConstraintLayout and a bottom LinearLayout with two text buttons. bind looks up eleven
 * children in a fixed order and stores them, plus the root, in final fields; both inflate
 * overloads finish by calling bind. The swipe field and the private root are the same object, so
 * the swipe container is reachable both through a public field and through getRoot. Any absent
 * child makes bind throw, naming that child's resource.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;

public final class PContactsRecycleItemGroupMemberBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final TextView deleteMemberBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView groupAssistantNickName;

  @NonNull
  public final McButton label;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout nameLin;

  @NonNull
  public final TextView setAdminBtn;

  @NonNull
  public final ConstraintLayout surfaceView;

  @NonNull
  public final SwipeLayout swipe;

  /**
   * Private: the only construction path is bind, which has already found all eleven children.
   */
  private PContactsRecycleItemGroupMemberBinding(@NonNull SwipeLayout rootView,
      @NonNull ImageView avatar, @NonNull LinearLayout bottomView, @NonNull McCheckBox checkbox,
      @NonNull TextView deleteMemberBtn, @NonNull TextView description,
      @NonNull TextView groupAssistantNickName, @NonNull McButton label, @NonNull TextView name,
      @NonNull LinearLayout nameLin, @NonNull TextView setAdminBtn,
      @NonNull ConstraintLayout surfaceView, @NonNull SwipeLayout swipe) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bottomView = bottomView;
    this.checkbox = checkbox;
    this.deleteMemberBtn = deleteMemberBtn;
    this.description = description;
    this.groupAssistantNickName = groupAssistantNickName;
    this.label = label;
    this.name = name;
    this.nameLin = nameLin;
    this.setAdminBtn = setAdminBtn;
    this.surfaceView = surfaceView;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleItemGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleItemGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the following addView does, and with attachToParent true a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.p_contacts_recycle_item_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleItemGroupMemberBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is updated before each lookup, so the exception always names the first absent child;
      // for example, if avatar, bottom_view and checkbox are present but delete_member_btn is not,
      // id ends as R.id.delete_member_btn and no later lookups run.
      id = R.id.avatar;
      ImageView avatar = (ImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      LinearLayout bottomView = (LinearLayout) rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      McCheckBox checkbox = (McCheckBox) rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.delete_member_btn;
      TextView deleteMemberBtn = (TextView) rootView.findViewById(id);
      if (deleteMemberBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.group_assistant_nick_name;
      TextView groupAssistantNickName = (TextView) rootView.findViewById(id);
      if (groupAssistantNickName == null) {
        break missingId;
      }

      id = R.id.label;
      McButton label = (McButton) rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_lin;
      LinearLayout nameLin = (LinearLayout) rootView.findViewById(id);
      if (nameLin == null) {
        break missingId;
      }

      id = R.id.set_admin_btn;
      TextView setAdminBtn = (TextView) rootView.findViewById(id);
      if (setAdminBtn == null) {
        break missingId;
      }

      // surface_view is the last child looked up by ID; nothing after it can break out, so
      // reaching the next line means all eleven children exist.
      id = R.id.surface_view;
      ConstraintLayout surfaceView = (ConstraintLayout) rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      // The swipe view is the root itself rather than a child, so it needs no lookup or null
      // check; a root that is not a SwipeLayout throws ClassCastException here.
      SwipeLayout swipe = (SwipeLayout) rootView;

      return new PContactsRecycleItemGroupMemberBinding((SwipeLayout) rootView, avatar, bottomView,
          checkbox, deleteMemberBtn, description, groupAssistantNickName, label, name, nameLin,
          setAdminBtn, surfaceView, swipe);
    }
    // Reached only by a break; getResourceName gives the ID's full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
