/*
 * Wraps the view_session_app_item layout: a RelativeLayout root holding an icon image and a name
 * text, both exposed as final fields. inflate builds the view tree and hands it to bind. bind
 * resolves icon_iv and then name_tv, throwing with the resource name of whichever is absent first.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewSessionAppItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView iconIv;

  @NonNull
  public final TextView nameTv;

  private ViewSessionAppItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView iconIv, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSessionAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSessionAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false keeps its layout params for the root but leaves
    // attaching to addView below. That call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_session_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSessionAppItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each failed lookup leaves the block with id naming that view, so the checks run in field
    // order and stop at the first gap.
    missingId: {
      id = R.id.icon_iv;
      AppCompatImageView iconIv = rootView.findViewById(id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, after both lookups, so a wrong root type
      // surfaces as ClassCastException only when all children exist.
      return new ViewSessionAppItemBinding((RelativeLayout) rootView, iconIv, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
