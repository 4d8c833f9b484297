/*
 * Binds the p_contacts_fragment_special_contacts layout, a FrameLayout root that holds the
 * contacts_list RecyclerView and a McEmptyLayout with id empty_layout. bind looks up the list,
 * then the empty layout, and returns a holder only when both exist. Otherwise it throws a
 * NullPointerException naming the first id not found. inflate builds the tree, attaches it if
 * asked, and always ends in bind.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McEmptyLayout;

public final class PContactsFragmentSpecialContactsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView contactsList;

  @NonNull
  public final McEmptyLayout emptyLayout;

  private PContactsFragmentSpecialContactsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView contactsList, @NonNull McEmptyLayout emptyLayout) {
    this.rootView = rootView;
    this.contactsList = contactsList;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsFragmentSpecialContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsFragmentSpecialContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout's FrameLayout root, which bind needs;
    // a requested attach follows with addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.p_contacts_fragment_special_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsFragmentSpecialContactsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported in the exception.
    int id;
    missingId: {
      id = R.id.contacts_list;
      RecyclerView contactsList = rootView.findViewById(id);
      if (contactsList == null) {
        break missingId;
      }

      // This lookup runs only after contacts_list was found; if empty_layout is absent, id keeps
      // R.id.empty_layout and the message names it.
      id = R.id.empty_layout;
      McEmptyLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      return new PContactsFragmentSpecialContactsBinding((FrameLayout) rootView, contactsList,
          emptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
