/*
 * Wraps the group member fragment layout, a ConstraintLayout root, in an object with typed
 * references to an index TextView, a RecyclerView list and a McSidebar. Both inflate overloads
 * lead to bind, which needs all three views, in the order index_view, list_view, sidebar, before
 * it builds the object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.McSidebar;

public final class PContactsFragementGroupMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView indexView;

  @NonNull
  public final RecyclerView listView;

  /**
   * Typed as McSidebar, so the view under the sidebar ID must be of that class or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final McSidebar sidebar;

  private PContactsFragementGroupMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView indexView, @NonNull RecyclerView listView, @NonNull McSidebar sidebar) {
    this.rootView = rootView;
    this.indexView = indexView;
    this.listView = listView;
    this.sidebar = sidebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsFragementGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsFragementGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the manual addView below runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.p_contacts_fragement_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsFragementGroupMemberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before every lookup, so the first null result breaks out with id naming that
      // view. For example, a layout lacking both list_view and sidebar is reported as missing
      // list_view.
      id = R.id.index_view;
      TextView indexView = rootView.findViewById(id);
      if (indexView == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.sidebar;
      McSidebar sidebar = rootView.findViewById(id);
      if (sidebar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root class throws ClassCastException at
      // this cast.
      return new PContactsFragementGroupMemberBinding((ConstraintLayout) rootView, indexView,
          listView, sidebar);
    }
    // getResourceName turns the failing ID into its package:type/entry name, which is joined onto
    // the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
