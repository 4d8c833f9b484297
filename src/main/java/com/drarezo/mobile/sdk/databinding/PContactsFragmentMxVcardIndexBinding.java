/*
 * Binds the p_contacts_fragment_mx_vcard_index layout, a LinearLayout root that holds several row
 * containers, two icons and an included search header. bind checks the ids in a fixed order,
 * app_layout first and service_no_layout last, and stops at the first one missing, so later ids
 * are never searched. The included header is not kept as a raw view: its root is handed to
 * PContactsRecycleHeaderSearchBinding.bind, and the nested binding that comes back is stored, so
 * callers reach its child views through includeSearchView. inflate always ends in bind, so an
 * instance exists only when every view was found.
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

public final class PContactsFragmentMxVcardIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appLayout;

  @NonNull
  public final LinearLayout focusedItem;

  @NonNull
  public final AppCompatImageView groupIcon;

  @NonNull
  public final LinearLayout groupItem;

  /**
   * This field holds the nested binding built from the view with id include_search_view, not that
   * view itself.
   */
  @NonNull
  public final PContactsRecycleHeaderSearchBinding includeSearchView;

  @NonNull
  public final AppCompatImageView orgIcon;

  @NonNull
  public final LinearLayout organizationItem;

  @NonNull
  public final LinearLayout serviceNoLayout;

  private PContactsFragmentMxVcardIndexBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appLayout, @NonNull LinearLayout focusedItem,
      @NonNull AppCompatImageView groupIcon, @NonNull LinearLayout groupItem,
      @NonNull PContactsRecycleHeaderSearchBinding includeSearchView,
      @NonNull AppCompatImageView orgIcon, @NonNull LinearLayout organizationItem,
      @NonNull LinearLayout serviceNoLayout) {
    this.rootView = rootView;
    this.appLayout = appLayout;
    this.focusedItem = focusedItem;
    this.groupIcon = groupIcon;
    this.groupItem = groupItem;
    this.includeSearchView = includeSearchView;
    this.orgIcon = orgIcon;
    this.organizationItem = organizationItem;
    this.serviceNoLayout = serviceNoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsFragmentMxVcardIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsFragmentMxVcardIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns this layout's root for bind; any requested attach
    // happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.p_contacts_fragment_mx_vcard_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsFragmentMxVcardIndexBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported in the exception.
    int id;
    missingId: {
      id = R.id.app_layout;
      LinearLayout appLayout = rootView.findViewById(id);
      if (appLayout == null) {
        break missingId;
      }

      id = R.id.focused_item;
      LinearLayout focusedItem = rootView.findViewById(id);
      if (focusedItem == null) {
        break missingId;
      }

      id = R.id.group_icon;
      AppCompatImageView groupIcon = rootView.findViewById(id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.group_item;
      LinearLayout groupItem = rootView.findViewById(id);
      if (groupItem == null) {
        break missingId;
      }

      id = R.id.include_search_view;
      // This lookup is typed as a plain View because only its presence is checked here; the nested
      // binding reads its children.
      View includeSearchView = rootView.findViewById(id);
      if (includeSearchView == null) {
        break missingId;
      }
      // The nested binding is built as soon as the include root is found, before org_icon,
      // organization_item and service_no_layout are checked.
      PContactsRecycleHeaderSearchBinding binding_includeSearchView = PContactsRecycleHeaderSearchBinding.bind(includeSearchView);

      id = R.id.org_icon;
      AppCompatImageView orgIcon = rootView.findViewById(id);
      if (orgIcon == null) {
        break missingId;
      }

      id = R.id.organization_item;
      LinearLayout organizationItem = rootView.findViewById(id);
      if (organizationItem == null) {
        break missingId;
      }

      id = R.id.service_no_layout;
      LinearLayout serviceNoLayout = rootView.findViewById(id);
      if (serviceNoLayout == null) {
        break missingId;
      }

      return new PContactsFragmentMxVcardIndexBinding((LinearLayout) rootView, appLayout,
          focusedItem, groupIcon, groupItem, binding_includeSearchView, orgIcon, organizationItem,
          serviceNoLayout);
    }
    // Example: if group_icon is absent, id equals R.id.group_icon at the break, group_item and the
    // later ids are never looked up, and getResourceName turns that id into the name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
