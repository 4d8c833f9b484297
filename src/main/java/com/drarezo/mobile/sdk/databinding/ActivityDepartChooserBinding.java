/*
 * Binds the activity_depart_chooser layout, whose LinearLayout root holds a container frame, a
 * line view, a confirm area with an ok button, and a list named selected. inflate builds the tree
 * and passes its root to bind. bind looks up five children by id and reuses the root as llMain. It
 * either returns a holder whose fields are all non-null or throws for the first missing id.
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

public final class ActivityDepartChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final FrameLayout container;

  /**
   * Typed as plain View, so any widget with the inc_line id satisfies the lookup.
   */
  @NonNull
  public final View incLine;

  /**
   * Same object as the root; getRoot and llMain return one view.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final Button ok;

  @NonNull
  public final RecyclerView selected;

  private ActivityDepartChooserBinding(@NonNull LinearLayout rootView,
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
  public static ActivityDepartChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepartChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_depart_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepartChooserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is confirm_layout, container, inc_line, ok, selected; if container and ok are
      // both missing, the break happens at container and only that id is reported.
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

      // llMain needs no lookup, so it can never be the id named in the exception; if the root is
      // not a LinearLayout, this cast throws ClassCastException after the first three lookups have
      // already succeeded.
      LinearLayout llMain = (LinearLayout) rootView;

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.selected;
      RecyclerView selected = rootView.findViewById(id);
      if (selected == null) {
        break missingId;
      }

      return new ActivityDepartChooserBinding((LinearLayout) rootView, confirmLayout, container,
          incLine, llMain, ok, selected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
