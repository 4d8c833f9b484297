/*
 * Wraps the position-list activity layout, a FrameLayout root holding one RecyclerView, in an
 * object with typed references to both. Either inflate overload leads to bind, which rejects a
 * root that lacks the list before any object is built.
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

public final class PContactsActivityPositionListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listPosition;

  private PContactsActivityPositionListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView listPosition) {
    this.rootView = rootView;
    this.listPosition = listPosition;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsActivityPositionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsActivityPositionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so the inflater never adds the view itself; passing
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.p_contacts_activity_position_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsActivityPositionListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The list is the only required view, so id can only ever name list_position when the error
      // path below is reached.
      id = R.id.list_position;
      RecyclerView listPosition = rootView.findViewById(id);
      if (listPosition == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view of any other class throws
      // ClassCastException here.
      return new PContactsActivityPositionListBinding((FrameLayout) rootView, listPosition);
    }
    // For example, a root with no list_position child produces a message ending in that ID's full
    // name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
