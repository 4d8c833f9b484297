/*
 * Binds the fragment_organization_groups_choose layout, a LinearLayout root with an ImageButton
 * and a RecyclerView. It uses the same pulldown and recyclerView IDs as
 * FragmentOrganizationChooseBinding, but inflates its own layout resource. inflate creates the
 * tree detached, optionally attaches it, and passes the root to bind. bind checks pulldown, then
 * recyclerView, and throws naming the first one missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentOrganizationGroupsChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton pulldown;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentOrganizationGroupsChooseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton pulldown, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.pulldown = pulldown;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrganizationGroupsChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrganizationGroupsChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives this layout's root rather than parent.
    View root = inflater.inflate(R.layout.fragment_organization_groups_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrganizationGroupsChooseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pulldown;
      ImageButton pulldown = (ImageButton) rootView.findViewById(id);
      if (pulldown == null) {
        break missingId;
      }

      // Resolved inside this tree only, so the shared ID name does not clash with the other
      // organization layout.
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new FragmentOrganizationGroupsChooseBinding((LinearLayout) rootView, pulldown,
          recyclerView);
    }
    // id holds the ID that failed, so the message identifies exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
