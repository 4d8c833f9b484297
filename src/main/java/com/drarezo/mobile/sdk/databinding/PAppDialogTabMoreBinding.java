/*
 * Wraps the p_app_dialog_tab_more layout, a LinearLayout root holding one RecyclerView. The
 * inflate overloads load the layout detached, attach it if asked, and pass the root to bind. bind
 * then resolves category_list by id and stores it with the root.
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

public final class PAppDialogTabMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView categoryList;

  private PAppDialogTabMoreBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categoryList) {
    this.rootView = rootView;
    this.categoryList = categoryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppDialogTabMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attaching: the caller receives a detached tree and must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppDialogTabMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new view rather than the parent; addView
    // then attaches it. This throws NullPointerException when attachToParent is true but parent is
    // null.
    View root = inflater.inflate(R.layout.p_app_dialog_tab_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppDialogTabMoreBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      // With only one lookup, a failure always names category_list.
      id = R.id.category_list;
      RecyclerView categoryList = (RecyclerView) rootView.findViewById(id);
      if (categoryList == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout.
      return new PAppDialogTabMoreBinding((LinearLayout) rootView, categoryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
