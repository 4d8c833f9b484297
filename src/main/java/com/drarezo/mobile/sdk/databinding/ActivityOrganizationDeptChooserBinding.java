/*
 * Binds the activity_organization_dept_chooser layout, whose LinearLayout root holds the
 * confirmLayout, container, incLine, ok and selected children. inflate creates the view tree and
 * bind fills the fields, throwing for the first required ID that is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityOrganizationDeptChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final FrameLayout container;

  /**
   * incLine is typed as plain View, so a view of any class at inc_line satisfies bind.
   */
  @NonNull
  public final View incLine;

  /**
   * llMain is the root itself, so this field and getRoot return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final Button ok;

  @NonNull
  public final RecyclerView selected;

  private ActivityOrganizationDeptChooserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout confirmLayout, @NonNull FrameLayout container, @NonNull View incLine,
      @NonNull LinearLayout llMain, @NonNull Button ok, @NonNull RecyclerView selected) {
    this.rootView = rootView;
    this.confirmLayout = confirmLayout;
    this.container = container;
    this.incLine = incLine;
    this.llMain = llMain;
    this.ok = ok;
    this.selected = selected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrganizationDeptChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrganizationDeptChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the new root; addView then attaches it
    // only on request, and needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.activity_organization_dept_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrganizationDeptChooserBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.confirm_layout;
      LinearLayout confirmLayout = rootView.findViewById(id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.inc_line;
      View incLine = rootView.findViewById(id);
      if (incLine == null) {
        break missingId;
      }

      // llMain needs no lookup, and this cast runs only after the first three lookups succeed, so
      // a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout llMain = (LinearLayout) rootView;

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.selected;
      // selected is stored as a bare RecyclerView; nothing here sets an adapter on it.
      RecyclerView selected = rootView.findViewById(id);
      if (selected == null) {
        break missingId;
      }

      return new ActivityOrganizationDeptChooserBinding((LinearLayout) rootView, confirmLayout,
          container, incLine, llMain, ok, selected);
    }
    // id holds the last ID attempted; for example, if ok were absent, the message would name ok,
    // because selected is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
