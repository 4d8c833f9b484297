/*
 * Binds the container, date and source views of the p_favorites_recycler_item_merge_msg_list
 * layout, whose root is a ConstraintLayout. Unlike the bindings that inflate straight into a
 * parent, inflate here builds a separate root, attaches it only when asked, and binds that root.
 * bind finds the three children in order, throws on the first one missing, then casts the root it
 * was given to ConstraintLayout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PFavoritesRecyclerItemMergeMsgListBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return it without callers casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView source;

  private PFavoritesRecyclerItemMergeMsgListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView date, @NonNull TextView source) {
    this.rootView = rootView;
    this.container = container;
    this.date = date;
    this.source = source;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesRecyclerItemMergeMsgListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the returned root is detached and the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PFavoritesRecyclerItemMergeMsgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false to the inflater, so parent, if any, only supplies
    // layout parameters and attaching is done separately below.
    View root = inflater.inflate(R.layout.p_favorites_recycler_item_merge_msg_list, parent, false);
    // Attaching goes through addView, so attachToParent true needs a non-null parent; with false,
    // parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PFavoritesRecyclerItemMergeMsgListBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break leaves id at that view's id; for example, with date missing,
    // source is never searched and date is reported.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.source;
      TextView source = rootView.findViewById(id);
      if (source == null) {
        break missingId;
      }

      // The cast runs only after all three lookups pass, so a root that is not a ConstraintLayout
      // fails here with a ClassCastException instead of the missing-view message.
      return new PFavoritesRecyclerItemMergeMsgListBinding((ConstraintLayout) rootView, container,
          date, source);
    }
    // Builds the message from the resource name of the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
