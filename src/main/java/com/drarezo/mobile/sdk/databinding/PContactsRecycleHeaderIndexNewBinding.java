/*
 * Binds the p_contacts_recycle_header_index_new layout, whose LinearLayout root holds one image
 * view and four LinearLayout rows, to final fields filled in a single pass. The two inflate
 * overloads funnel into bind, which may also be called on a view inflated elsewhere. Only the five
 * children listed here are required; any other views in the layout are neither looked up nor
 * checked.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PContactsRecycleHeaderIndexNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView checkbox;

  @NonNull
  public final LinearLayout fileTransferItem;

  @NonNull
  public final LinearLayout focusedItem;

  @NonNull
  public final LinearLayout groupItem;

  @NonNull
  public final LinearLayout organizationItem;

  /**
   * Private; bind is the only caller, and it passes views that have already been checked for null.
   */
  private PContactsRecycleHeaderIndexNewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView checkbox, @NonNull LinearLayout fileTransferItem,
      @NonNull LinearLayout focusedItem, @NonNull LinearLayout groupItem,
      @NonNull LinearLayout organizationItem) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.fileTransferItem = fileTransferItem;
    this.focusedItem = focusedItem;
    this.groupItem = groupItem;
    this.organizationItem = organizationItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleHeaderIndexNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment: the root gets no layout params from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleHeaderIndexNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the explicit addView below does the
    // attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.p_contacts_recycle_header_index_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleHeaderIndexNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each assignment to id precedes its lookup, so a break leaves id naming the first absent
      // child; with only organization_item missing, all four earlier lookups succeed and id ends
      // as R.id.organization_item.
      id = R.id.checkbox;
      AppCompatImageView checkbox = (AppCompatImageView) rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.file_transfer_item;
      LinearLayout fileTransferItem = (LinearLayout) rootView.findViewById(id);
      if (fileTransferItem == null) {
        break missingId;
      }

      id = R.id.focused_item;
      LinearLayout focusedItem = (LinearLayout) rootView.findViewById(id);
      if (focusedItem == null) {
        break missingId;
      }

      id = R.id.group_item;
      LinearLayout groupItem = (LinearLayout) rootView.findViewById(id);
      if (groupItem == null) {
        break missingId;
      }

      id = R.id.organization_item;
      LinearLayout organizationItem = (LinearLayout) rootView.findViewById(id);
      if (organizationItem == null) {
        break missingId;
      }

      return new PContactsRecycleHeaderIndexNewBinding((LinearLayout) rootView, checkbox,
          fileTransferItem, focusedItem, groupItem, organizationItem);
    }
    // Only a break reaches here; the resource name makes the exception text show the ID's name
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
