/*
 * Binds the p_session_recycler_item_roaming_file_date layout, whose whole tree is a single
 * TextView. There are no child lookups. bind only rejects a null view and casts it, and the
 * inflate overloads create the view and pass it to bind.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * A view binding class for the layout file R.layout.p_session_recycler_item_roaming_file_date
 */
public final class PSessionRecyclerItemRoamingFileDateBinding implements ViewBinding {
  /**
   * The TextView is both the root and the only view this binding holds.
   */
  @NonNull
  private final TextView rootView;

  private PSessionRecyclerItemRoamingFileDateBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionRecyclerItemRoamingFileDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionRecyclerItemRoamingFileDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the TextView itself and not the
    // parent.
    View root = inflater.inflate(R.layout.p_session_recycler_item_roaming_file_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionRecyclerItemRoamingFileDateBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only guard against a null argument, and
    // its message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails with ClassCastException here.
    return new PSessionRecyclerItemRoamingFileDateBinding((TextView) rootView);
  }
}
