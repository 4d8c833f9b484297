/*
 * Binds the fragment_found_list layout: a LinearLayout root holding one RecyclerView. inflate
 * hands the inflated root to bind, which requires the found_app_list view and throws
 * NullPointerException naming it when it is absent.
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

public final class FragmentFoundListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView foundAppList;

  private FragmentFoundListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView foundAppList) {
    this.rootView = rootView;
    this.foundAppList = foundAppList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoundListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoundListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach false, so it returns the layout's own root rather
    // than the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.fragment_found_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoundListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single lookup, id can only be found_app_list when the block is left, so the message
    // always names that view.
    missingId: {
      id = R.id.found_app_list;
      RecyclerView foundAppList = (RecyclerView) rootView.findViewById(id);
      if (foundAppList == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a LinearLayout fails with ClassCastException
      // even though the RecyclerView was found.
      return new FragmentFoundListBinding((LinearLayout) rootView, foundAppList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
