/*
 * Binds the p_contacts_recycle_header_search layout, whose root view is itself the search view, so
 * no child lookups are needed.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;

public final class PContactsRecycleHeaderSearchBinding implements ViewBinding {
  @NonNull
  private final McSearchView rootView;

  @NonNull
  public final McSearchView searchView;

  private PContactsRecycleHeaderSearchBinding(@NonNull McSearchView rootView,
      @NonNull McSearchView searchView) {
    this.rootView = rootView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public McSearchView getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleHeaderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleHeaderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, never by the inflater; a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.p_contacts_recycle_header_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleHeaderSearchBinding bind(@NonNull View rootView) {
    // bind does no findViewById, so this explicit check is its only validation; a null root fails
    // here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast twice, so searchView and rootView are always the same object; a root of any
    // other type throws ClassCastException here.
    McSearchView searchView = (McSearchView) rootView;

    return new PContactsRecycleHeaderSearchBinding((McSearchView) rootView, searchView);
  }
}
