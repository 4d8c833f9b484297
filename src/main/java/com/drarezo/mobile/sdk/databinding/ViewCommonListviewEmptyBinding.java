/*
 * Binds the empty-list placeholder layout. Its RelativeLayout root is exposed both as rootView and
 * as emptyLayout, and its empty_tv text is also exposed. inflate builds the tree from
 * R.layout.view_common_listview_empty and calls bind. bind needs only the one child lookup.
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

public final class ViewCommonListviewEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final TextView emptyTv;

  private ViewCommonListviewEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyLayout, @NonNull TextView emptyTv) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.emptyTv = emptyTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonListviewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonListviewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the placeholder's own root is returned; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_common_listview_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonListviewEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // emptyLayout is the root itself, so there is no lookup or null check. The cast fails with
      // ClassCastException for a root that is not a RelativeLayout.
      RelativeLayout emptyLayout = (RelativeLayout) rootView;

      // empty_tv is the only id that can be missing, so it is the only one the exception can
      // report.
      id = R.id.empty_tv;
      TextView emptyTv = rootView.findViewById(id);
      if (emptyTv == null) {
        break missingId;
      }

      // rootView and emptyLayout are passed the same object.
      return new ViewCommonListviewEmptyBinding((RelativeLayout) rootView, emptyLayout, emptyTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
