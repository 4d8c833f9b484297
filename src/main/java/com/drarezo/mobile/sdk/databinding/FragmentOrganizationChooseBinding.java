/*
 * Binds the fragment_organization_choose layout, a LinearLayout root holding an ImageButton and a
 * RecyclerView. inflate builds the tree detached and attaches it only when asked, then bind looks
 * up pulldown followed by recyclerView. The first absent ID stops binding and is named in a
 * NullPointerException, so no partially filled object ever exists.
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

public final class FragmentOrganizationChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton pulldown;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentOrganizationChooseBinding(@NonNull LinearLayout rootView,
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
  public static FragmentOrganizationChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrganizationChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_organization_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrganizationChooseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pulldown;
      ImageButton pulldown = (ImageButton) rootView.findViewById(id);
      if (pulldown == null) {
        break missingId;
      }

      // The resource ID is camelCase, unlike pulldown, and must match the layout exactly.
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new FragmentOrganizationChooseBinding((LinearLayout) rootView, pulldown, recyclerView);
    }
    // Names whichever of the two IDs was being checked when the block broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
