/*
 * Wraps the p_contacts_recycle_header_organization layout, a LinearLayout root around a single
 * RecyclerView, so callers get that list view without searching for it. Inflation goes through
 * bind, which requires the node_title child and throws when it is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PContactsRecycleHeaderOrganizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView nodeTitle;

  private PContactsRecycleHeaderOrganizationBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView nodeTitle) {
    this.rootView = rootView;
    this.nodeTitle = nodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleHeaderOrganizationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleHeaderOrganizationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the addView below attaches it, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.p_contacts_recycle_header_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleHeaderOrganizationBinding bind(@NonNull View rootView) {
    // With one required child the labeled block has a single exit: either node_title is found and
    // returned with the root, or the break leads to the exception naming R.id.node_title.
    int id;
    missingId: {
      id = R.id.node_title;
      RecyclerView nodeTitle = (RecyclerView) rootView.findViewById(id);
      if (nodeTitle == null) {
        break missingId;
      }

      return new PContactsRecycleHeaderOrganizationBinding((LinearLayout) rootView, nodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
