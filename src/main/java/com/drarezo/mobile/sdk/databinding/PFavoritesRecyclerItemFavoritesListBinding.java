/*
 * Binds one favorites list row: a ConstraintLayout root with a checkbox, an inner container, and
 * date and source text. inflate creates the row, attaches it if asked, and binds it; bind alone
 * can bind an existing row. bind requires all four child ids and throws on the first missing one.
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
import com.drarezo.widget.McCheckBox;

public final class PFavoritesRecyclerItemFavoritesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final McCheckBox checkbox;

  /**
   * Found by the container id rather than taken from the root, so the layout must give some view
   * that id or bind throws.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView source;

  private PFavoritesRecyclerItemFavoritesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull McCheckBox checkbox, @NonNull ConstraintLayout container, @NonNull TextView date,
      @NonNull TextView source) {
    this.rootView = rootView;
    this.checkbox = checkbox;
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
  public static PFavoritesRecyclerItemFavoritesListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row's root receives no layout parameters from one and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PFavoritesRecyclerItemFavoritesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the row root, which bind requires.
    View root = inflater.inflate(R.layout.p_favorites_recycler_item_favorites_list, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PFavoritesRecyclerItemFavoritesListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    // The four lookups run in order; a missing one leaves id pointing at it and skips the rest.
    missingId: {
      id = R.id.checkbox;
      McCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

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

      // Throws ClassCastException if the row's root is not a ConstraintLayout.
      return new PFavoritesRecyclerItemFavoritesListBinding((ConstraintLayout) rootView, checkbox,
          container, date, source);
    }
    // For example, if only source is missing, checkbox, container and date are found and the
    // message names source.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
