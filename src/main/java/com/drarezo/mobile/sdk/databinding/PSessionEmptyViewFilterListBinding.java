/*
 * Holds the p_session_empty_view_filter_list layout: a LinearLayout root with one
 * AppCompatTextView for the empty tip. Both inflate overloads build the root standalone and end in
 * bind. bind finds tv_empty_tip and throws a NullPointerException naming it when it is absent. The
 * private constructor leaves bind as the only factory.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionEmptyViewFilterListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvEmptyTip;

  private PSessionEmptyViewFilterListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvEmptyTip) {
    this.rootView = rootView;
    this.tvEmptyTip = tvEmptyTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionEmptyViewFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false lets parent supply layout params without attaching. The root
   * is added only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static PSessionEmptyViewFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_session_empty_view_filter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionEmptyViewFilterListBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_empty_tip;
      AppCompatTextView tvEmptyTip = (AppCompatTextView) rootView.findViewById(id);
      if (tvEmptyTip == null) {
        break missingId;
      }

      // Reached once tv_empty_tip is found. The root cast throws ClassCastException if the bound
      // view is not a LinearLayout.
      return new PSessionEmptyViewFilterListBinding((LinearLayout) rootView, tvEmptyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
