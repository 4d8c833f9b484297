/*
 * Gives direct, typed access to the children of the p_contacts_recycle_header_index layout: a
 * LinearLayout root holding three image views and four LinearLayout rows. Both inflate overloads
 * end in bind, and bind can also wrap a view inflated elsewhere. All lookups happen once in bind,
 * so callers read the public fields instead of calling findViewById again. A layout lacking any
 * listed ID makes bind throw instead of returning a partial object.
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

public final class PContactsRecycleHeaderIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView checkbox;

  @NonNull
  public final LinearLayout fileTransferItem;

  @NonNull
  public final LinearLayout focusedItem;

  @NonNull
  public final AppCompatImageView groupIcon;

  @NonNull
  public final LinearLayout groupItem;

  @NonNull
  public final AppCompatImageView orgIcon;

  @NonNull
  public final LinearLayout organizationItem;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private PContactsRecycleHeaderIndexBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView checkbox, @NonNull LinearLayout fileTransferItem,
      @NonNull LinearLayout focusedItem, @NonNull AppCompatImageView groupIcon,
      @NonNull LinearLayout groupItem, @NonNull AppCompatImageView orgIcon,
      @NonNull LinearLayout organizationItem) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.fileTransferItem = fileTransferItem;
    this.focusedItem = focusedItem;
    this.groupIcon = groupIcon;
    this.groupItem = groupItem;
    this.orgIcon = orgIcon;
    this.organizationItem = organizationItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleHeaderIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleHeaderIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView below, so the
    // root is added once at most. With attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.p_contacts_recycle_header_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleHeaderIndexBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id always names the lookup in progress, so after a break it is the missing child; if
      // checkbox and file_transfer_item resolve but focused_item does not, id is left as
      // R.id.focused_item.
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

      id = R.id.group_icon;
      AppCompatImageView groupIcon = (AppCompatImageView) rootView.findViewById(id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.group_item;
      LinearLayout groupItem = (LinearLayout) rootView.findViewById(id);
      if (groupItem == null) {
        break missingId;
      }

      id = R.id.org_icon;
      AppCompatImageView orgIcon = (AppCompatImageView) rootView.findViewById(id);
      if (orgIcon == null) {
        break missingId;
      }

      id = R.id.organization_item;
      LinearLayout organizationItem = (LinearLayout) rootView.findViewById(id);
      if (organizationItem == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the inflated root is another
      // type, even when every child was found.
      return new PContactsRecycleHeaderIndexBinding((LinearLayout) rootView, checkbox,
          fileTransferItem, focusedItem, groupIcon, groupItem, orgIcon, organizationItem);
    }
    // Reached only by a break; getResourceName turns the numeric ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
