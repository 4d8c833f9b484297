/*
 * Wraps the empty-state view for contact groups: a RelativeLayout root carrying a single empty_tv
 * text. With only one required child, bind checks it directly instead of using a labeled block.
 * bind also exposes the root as groupNoData.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewContactGroupNoDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTv;

  /**
   * The same instance as rootView.
   */
  @NonNull
  public final RelativeLayout groupNoData;

  private ViewContactGroupNoDataBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyTv, @NonNull RelativeLayout groupNoData) {
    this.rootView = rootView;
    this.emptyTv = emptyTv;
    this.groupNoData = groupNoData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactGroupNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactGroupNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params. The root is added to it with addView only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_contact_group_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactGroupNoDataBinding bind(@NonNull View rootView) {
    // This is the only lookup that can fail. A null result becomes a NullPointerException carrying
    // empty_tv's resource name.
    int id = R.id.empty_tv;
    TextView emptyTv = rootView.findViewById(id);
    if (emptyTv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Cast without a lookup. It throws ClassCastException if the root is not a RelativeLayout.
    RelativeLayout groupNoData = (RelativeLayout) rootView;
    return new ViewContactGroupNoDataBinding((RelativeLayout) rootView, emptyTv, groupNoData);
  }
}
