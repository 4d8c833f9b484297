/*
 * Wraps the app fragment layout, a LinearLayoutCompat root, in an object with typed references to
 * the app list, a more button and its RelativeLayout, a McSearchView and a TabLayout. Either
 * inflate overload feeds bind, which looks up the five views in order and only then calls the
 * private constructor, so every field is non-null. A missing view ends in a NullPointerException
 * naming the first one not found.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;

public final class PContactsFragmentAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView allAppList;

  /**
   * An ImageView inside moreRl's layout ID lookup order, kept separately from moreRl, so callers
   * can reach the icon and its container independently.
   */
  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final RelativeLayout moreRl;

  /**
   * McSearchView and TabLayout are library types, so the views under the search and tab_layout IDs
   * must match them or the assignments in bind throw ClassCastException.
   */
  @NonNull
  public final McSearchView search;

  @NonNull
  public final TabLayout tabLayout;

  private PContactsFragmentAppBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView allAppList, @NonNull ImageView moreBtn, @NonNull RelativeLayout moreRl,
      @NonNull McSearchView search, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.allAppList = allAppList;
    this.moreBtn = moreBtn;
    this.moreRl = moreRl;
    this.search = search;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsFragmentAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsFragmentAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the lines below do so when asked, and a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.p_contacts_fragment_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsFragmentAppBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookup order is all_app_list, more_btn, more_rl, search, tab_layout, and id is set
      // before each step. For example, if search is the first absent view, tab_layout is never
      // searched and the message names search.
      id = R.id.all_app_list;
      RecyclerView allAppList = rootView.findViewById(id);
      if (allAppList == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageView moreBtn = rootView.findViewById(id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.more_rl;
      RelativeLayout moreRl = rootView.findViewById(id);
      if (moreRl == null) {
        break missingId;
      }

      id = R.id.search;
      McSearchView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Casting the root to LinearLayoutCompat throws ClassCastException for any other root class,
      // after all five lookups have succeeded.
      return new PContactsFragmentAppBinding((LinearLayoutCompat) rootView, allAppList, moreBtn,
          moreRl, search, tabLayout);
    }
    // id still holds the first missing ID, which getResourceName expands to package:type/entry
    // form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
