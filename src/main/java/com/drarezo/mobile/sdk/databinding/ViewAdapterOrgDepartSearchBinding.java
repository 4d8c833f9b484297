/*
 * Binds the department search result row: a RelativeLayout root with two text views, name and
 * parentDepartName. inflate creates the row, then bind finds both texts by id and fails with the
 * missing resource name if either is absent.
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

public final class ViewAdapterOrgDepartSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView parentDepartName;

  /**
   * Reached only from bind, after both lookups have succeeded.
   */
  private ViewAdapterOrgDepartSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView name, @NonNull TextView parentDepartName) {
    this.rootView = rootView;
    this.name = name;
    this.parentDepartName = parentDepartName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterOrgDepartSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterOrgDepartSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and the explicit addView keeps the inflated root as
    // bind's input. A null parent combined with attachToParent set to true throws.
    View root = inflater.inflate(R.layout.view_adapter_org_depart_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterOrgDepartSearchBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // name is checked first, so a layout missing both texts reports name.
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.parent_depart_name;
      TextView parentDepartName = rootView.findViewById(id);
      if (parentDepartName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws a ClassCastException.
      return new ViewAdapterOrgDepartSearchBinding((RelativeLayout) rootView, name,
          parentDepartName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
