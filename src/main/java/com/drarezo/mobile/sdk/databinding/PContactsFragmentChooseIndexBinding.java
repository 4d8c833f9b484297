/*
 * Wraps the choose-index fragment layout, a FrameLayout root holding one RecyclerView, in an
 * object with typed references to both. Both inflate overloads end in bind, which requires the
 * index list and throws a NullPointerException naming index_list if it is absent.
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

public final class PContactsFragmentChooseIndexBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView indexList;

  private PContactsFragmentChooseIndexBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView indexList) {
    this.rootView = rootView;
    this.indexList = indexList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsFragmentChooseIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and stays unattached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsFragmentChooseIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout params; adding to parent is done below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.p_contacts_fragment_choose_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsFragmentChooseIndexBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findViewById searches the root and its descendants, so the list may sit at any depth; if
      // the found view is not a RecyclerView, the assignment throws ClassCastException.
      id = R.id.index_list;
      RecyclerView indexList = rootView.findViewById(id);
      if (indexList == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new PContactsFragmentChooseIndexBinding((FrameLayout) rootView, indexList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
