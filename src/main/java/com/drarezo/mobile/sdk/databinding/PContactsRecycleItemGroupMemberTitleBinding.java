/*
 * Binds the p_contacts_recycle_item_group_member_title layout, whose whole content is a single
 * TextView root with no bound children.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PContactsRecycleItemGroupMemberTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The only stored view is the root, so callers reach the TextView through getRoot.
   */
  private PContactsRecycleItemGroupMemberTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleItemGroupMemberTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleItemGroupMemberTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.p_contacts_recycle_item_group_member_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleItemGroupMemberTitleBinding bind(@NonNull View rootView) {
    // With no children to find, this null check is the only validation; the cast below throws
    // ClassCastException if the root is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PContactsRecycleItemGroupMemberTitleBinding((TextView) rootView);
  }
}
