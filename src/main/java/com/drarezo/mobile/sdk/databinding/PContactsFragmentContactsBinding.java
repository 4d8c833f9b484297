/*
 * Holds direct references to the search view, pull-to-refresh layout and recycler view of the
 * p_contacts_fragment_contacts layout, so callers need not search the view tree again. Both
 * inflate overloads end in bind, which looks up every view once and builds a holder whose fields
 * cannot change. getRoot returns the LinearLayout root, which callers attach or set as content. A
 * holder exists only if all three views were found, so none of its fields is ever null.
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
import com.drarezo.widget.McSearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PContactsFragmentContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final McSearchView contactsSearchView;

  @NonNull
  public final SmartRefreshLayout pullRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private PContactsFragmentContactsBinding(@NonNull LinearLayout rootView,
      @NonNull McSearchView contactsSearchView, @NonNull SmartRefreshLayout pullRefreshLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contactsSearchView = contactsSearchView;
    this.pullRefreshLayout = pullRefreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsFragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsFragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the call return this layout's own root rather than the
    // parent, which bind needs; the parent is still passed so the root gets layout params that
    // match it.
    View root = inflater.inflate(R.layout.p_contacts_fragment_contacts, parent, false);
    if (attachToParent) {
      // Attaching is done here after inflation, so with attachToParent true the parent must not be
      // null, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsFragmentContactsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported in the exception.
    int id;
    missingId: {
      id = R.id.contacts_search_view;
      McSearchView contactsSearchView = rootView.findViewById(id);
      if (contactsSearchView == null) {
        break missingId;
      }

      // Example: if contacts_search_view exists but pull_refresh_layout is absent, the block
      // breaks with id still equal to R.id.pull_refresh_layout, recyclerView is never searched,
      // and the message names pull_refresh_layout.
      id = R.id.pull_refresh_layout;
      SmartRefreshLayout pullRefreshLayout = rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new PContactsFragmentContactsBinding((LinearLayout) rootView, contactsSearchView,
          pullRefreshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
