/*
 * Binds view_group_member_item, a swipeable member row. Its root SwipeLayout holds an action area,
 * a McCheckBox, an icon, name, note and subtitle texts, and delete and set-admin texts. inflate
 * builds the tree and always routes it through bind. bind fetches the ten children by id in a
 * fixed order, casts the root for swipe, and builds the holder only when all are present. Callers
 * then read the public final fields; nothing is looked up again, so the fields stay tied to the
 * tree this binding was built from.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McCheckBox;

public final class ViewGroupMemberItemBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final TextView deleteMember;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final LinearLayout itemRightLl;

  @NonNull
  public final RelativeLayout memberLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView noteTv;

  @NonNull
  public final TextView setAdmin;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final SwipeLayout swipe;

  private ViewGroupMemberItemBinding(@NonNull SwipeLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull McCheckBox checkbox,
      @NonNull TextView deleteMember, @NonNull ImageView iconIv,
      @NonNull LinearLayout itemRightLl, @NonNull RelativeLayout memberLayout,
      @NonNull TextView nameTv, @NonNull TextView noteTv, @NonNull TextView setAdmin,
      @NonNull TextView subtitleTv, @NonNull SwipeLayout swipe) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.checkbox = checkbox;
    this.deleteMember = deleteMember;
    this.iconIv = iconIv;
    this.itemRightLl = itemRightLl;
    this.memberLayout = memberLayout;
    this.nameTv = nameTv;
    this.noteTv = noteTv;
    this.setAdmin = setAdmin;
    this.subtitleTv = subtitleTv;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params. The row is attached by addView when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.view_group_member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupMemberItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error report with its id.
    int id;
    // Each step sets id before its lookup, so when several children are absent the report names
    // the first one in this order. For example, a layout lacking both checkbox and name_tv reports
    // checkbox. findViewById searches the root and its descendants, so a child nested at any depth
    // is found.
    missingId: {
      id = R.id.action_layout;
      LinearLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.checkbox;
      McCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.delete_member;
      TextView deleteMember = rootView.findViewById(id);
      if (deleteMember == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = rootView.findViewById(id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.item_right_ll;
      LinearLayout itemRightLl = rootView.findViewById(id);
      if (itemRightLl == null) {
        break missingId;
      }

      id = R.id.member_layout;
      RelativeLayout memberLayout = rootView.findViewById(id);
      if (memberLayout == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.note_tv;
      TextView noteTv = rootView.findViewById(id);
      if (noteTv == null) {
        break missingId;
      }

      id = R.id.set_admin;
      TextView setAdmin = rootView.findViewById(id);
      if (setAdmin == null) {
        break missingId;
      }

      id = R.id.subtitle_tv;
      TextView subtitleTv = rootView.findViewById(id);
      if (subtitleTv == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so swipe and getRoot return the same SwipeLayout.
      // A root of another type fails with ClassCastException before the constructor runs.
      SwipeLayout swipe = (SwipeLayout) rootView;

      return new ViewGroupMemberItemBinding((SwipeLayout) rootView, actionLayout, checkbox,
          deleteMember, iconIv, itemRightLl, memberLayout, nameTv, noteTv, setAdmin, subtitleTv,
          swipe);
    }
    // This is reached only through a break; getResourceName turns the int id into its resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
