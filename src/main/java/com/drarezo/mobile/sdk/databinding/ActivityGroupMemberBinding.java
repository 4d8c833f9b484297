/*
 * Binds the activity_group_member layout, whose root is a FrameLayout holding a text view, a
 * StickyListHeadersListView and a Sidebar. inflate builds the tree and hands its root to bind,
 * which finds all three children by id anywhere in the root's subtree and returns them in one
 * immutable object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.Sidebar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ActivityGroupMemberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogTv;

  @NonNull
  public final StickyListHeadersListView groupMemberList;

  @NonNull
  public final Sidebar sidebar;

  private ActivityGroupMemberBinding(@NonNull FrameLayout rootView, @NonNull TextView dialogTv,
      @NonNull StickyListHeadersListView groupMemberList, @NonNull Sidebar sidebar) {
    this.rootView = rootView;
    this.dialogTv = dialogTv;
    this.groupMemberList = groupMemberList;
    this.sidebar = sidebar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; inflating with attach set to false keeps the
    // returned view the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupMemberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three lookups run in the order dialog_tv, group_member_list, sidebar, and the first null
    // one jumps past the return with id left set to it.
    missingId:
    {
      id = R.id.dialog_tv;
      TextView dialogTv = rootView.findViewById(id);
      if (dialogTv == null) {
        break missingId;
      }

      id = R.id.group_member_list;
      StickyListHeadersListView groupMemberList = rootView.findViewById(id);
      if (groupMemberList == null) {
        break missingId;
      }

      id = R.id.sidebar;
      Sidebar sidebar = rootView.findViewById(id);
      if (sidebar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is given a view whose class is not a
      // FrameLayout, for example a root from another layout.
      return new ActivityGroupMemberBinding((FrameLayout) rootView, dialogTv, groupMemberList,
          sidebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
