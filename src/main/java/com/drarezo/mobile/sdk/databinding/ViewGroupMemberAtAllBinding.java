/*
 * Binds view_group_member_at_all, a RelativeLayout row holding one TextView found by id all. The
 * inflate overloads create the tree and pass it to bind. The root serves as both getRoot and
 * itemAtAll, so both refer to the same object.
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

public final class ViewGroupMemberAtAllBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView all;

  @NonNull
  public final RelativeLayout itemAtAll;

  private ViewGroupMemberAtAllBinding(@NonNull RelativeLayout rootView, @NonNull TextView all,
      @NonNull RelativeLayout itemAtAll) {
    this.rootView = rootView;
    this.all = all;
    this.itemAtAll = itemAtAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupMemberAtAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupMemberAtAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding afterwards keeps the parent's layout params while
    // leaving attachment to the caller. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_group_member_at_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupMemberAtAllBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error report with its id.
    int id;
    missingId: {
      id = R.id.all;
      TextView all = rootView.findViewById(id);
      if (all == null) {
        break missingId;
      }

      // There is no lookup for itemAtAll, because the root itself is that view. A root that is not
      // a RelativeLayout fails here with ClassCastException instead of reaching the missing-view
      // report.
      RelativeLayout itemAtAll = (RelativeLayout) rootView;

      return new ViewGroupMemberAtAllBinding((RelativeLayout) rootView, all, itemAtAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
