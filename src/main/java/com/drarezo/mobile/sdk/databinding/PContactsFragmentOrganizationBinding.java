/*
 * Binds the p_contacts_fragment_organization layout, whose CoordinatorLayout root must contain a
 * RecyclerView with id org_list and a McSearchView with id search. inflate creates the view tree
 * and always passes it to bind. bind looks up both views in that order and either returns a holder
 * with both set or throws naming the first id that is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;

public final class PContactsFragmentOrganizationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView orgList;

  @NonNull
  public final McSearchView search;

  private PContactsFragmentOrganizationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView orgList, @NonNull McSearchView search) {
    this.rootView = rootView;
    this.orgList = orgList;
    this.search = search;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsFragmentOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsFragmentOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the call returns the inflated root itself; a requested attach
    // is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.p_contacts_fragment_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsFragmentOrganizationBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported in the exception.
    int id;
    missingId: {
      id = R.id.org_list;
      RecyclerView orgList = rootView.findViewById(id);
      if (orgList == null) {
        break missingId;
      }

      // This line is reached only after org_list was found, so an error naming search means the
      // list exists and only the search view is missing.
      id = R.id.search;
      McSearchView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      return new PContactsFragmentOrganizationBinding((CoordinatorLayout) rootView, orgList,
          search);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
