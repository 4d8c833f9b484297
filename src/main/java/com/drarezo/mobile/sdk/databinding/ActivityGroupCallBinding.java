/*
 * Binds the activity_group_call layout, whose FrameLayout root holds six children: confirm_layout,
 * dialog_tv, a StickyListHeadersListView of members, an ok Button, a RecyclerView named selected
 * and a Sidebar. inflate always ends in bind. bind finds the six views by ID in a fixed order. It
 * passes them to the private constructor only when none is missing, so every field of an instance
 * is non-null.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.Sidebar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ActivityGroupCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final TextView dialogTv;

  /**
   * Comes from the stickylistheaders library, so the layout must declare that type under
   * group_member_list. Any other class fails the typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final StickyListHeadersListView groupMemberList;

  @NonNull
  public final Button ok;

  @NonNull
  public final RecyclerView selected;

  @NonNull
  public final Sidebar sidebar;

  private ActivityGroupCallBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout confirmLayout, @NonNull TextView dialogTv,
      @NonNull StickyListHeadersListView groupMemberList, @NonNull Button ok,
      @NonNull RecyclerView selected, @NonNull Sidebar sidebar) {
    this.rootView = rootView;
    this.confirmLayout = confirmLayout;
    this.dialogTv = dialogTv;
    this.groupMemberList = groupMemberList;
    this.ok = ok;
    this.selected = selected;
    this.sidebar = sidebar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false; addView below attaches only when requested, and a null
    // parent with true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_group_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupCallBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out to the error below.
    int id;
    // The order is confirm_layout, dialog_tv, group_member_list, ok, selected, sidebar. The first
    // absent ID stops the search and is the one reported.
    missingId: {
      id = R.id.confirm_layout;
      LinearLayout confirmLayout = rootView.findViewById(id);
      if (confirmLayout == null) {
        break missingId;
      }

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

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.selected;
      RecyclerView selected = rootView.findViewById(id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.sidebar;
      Sidebar sidebar = rootView.findViewById(id);
      if (sidebar == null) {
        break missingId;
      }

      // The root must be a FrameLayout; this cast is checked only after all six lookups pass.
      return new ActivityGroupCallBinding((FrameLayout) rootView, confirmLayout, dialogTv,
          groupMemberList, ok, selected, sidebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
