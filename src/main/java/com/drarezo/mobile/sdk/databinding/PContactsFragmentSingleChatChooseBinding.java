/*
 * Binds the p_contacts_fragment_single_chat_choose layout, a LinearLayout root with the index_list
 * RecyclerView and a McSearchView with id search_view. Both inflate overloads end in bind, which
 * finds the list first and the search view second. bind returns a holder only when both exist;
 * otherwise it throws a NullPointerException that names the first id that is absent.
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

public final class PContactsFragmentSingleChatChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView indexList;

  @NonNull
  public final McSearchView searchView;

  private PContactsFragmentSingleChatChooseBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView indexList, @NonNull McSearchView searchView) {
    this.rootView = rootView;
    this.indexList = indexList;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsFragmentSingleChatChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsFragmentSingleChatChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the call returns the layout root rather than the parent; with
    // attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.p_contacts_fragment_single_chat_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsFragmentSingleChatChooseBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported in the exception.
    int id;
    missingId: {
      id = R.id.index_list;
      RecyclerView indexList = rootView.findViewById(id);
      if (indexList == null) {
        break missingId;
      }

      id = R.id.search_view;
      McSearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      // This cast requires a LinearLayout root; any other root type throws ClassCastException,
      // even after both lookups succeed.
      return new PContactsFragmentSingleChatChooseBinding((LinearLayout) rootView, indexList,
          searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
