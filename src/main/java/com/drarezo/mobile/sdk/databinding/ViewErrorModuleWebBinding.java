/*
 * Binds the web error layout, exposing its root ConstraintLayout and the reload icon and reload
 * text through final fields. inflate builds the tree and passes it to bind, which is the only
 * place the private constructor is called; a missing child id stops binding with a
 * NullPointerException that names it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewErrorModuleWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final ImageView icWebErrorReload;

  @NonNull
  public final TextView tvWebErrorReload;

  private ViewErrorModuleWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout errorLayout, @NonNull ImageView icWebErrorReload,
      @NonNull TextView tvWebErrorReload) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.icWebErrorReload = icWebErrorReload;
    this.tvWebErrorReload = tvWebErrorReload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorModuleWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewErrorModuleWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_error_module_web, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorModuleWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // errorLayout is the root itself, cast rather than looked up, so it can never be missing; it
      // and rootView hold the same object, and a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout errorLayout = (ConstraintLayout) rootView;

      id = R.id.ic_web_error_reload;
      ImageView icWebErrorReload = rootView.findViewById(id);
      if (icWebErrorReload == null) {
        break missingId;
      }

      id = R.id.tv_web_error_reload;
      TextView tvWebErrorReload = rootView.findViewById(id);
      if (tvWebErrorReload == null) {
        break missingId;
      }

      return new ViewErrorModuleWebBinding((ConstraintLayout) rootView, errorLayout, icWebErrorReload, tvWebErrorReload);
    }
    // Only the two reload views can land here; id holds whichever of them was found missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
