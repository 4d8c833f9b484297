/*
 * Binds the contact chooser screen: a LinearLayout root with a confirm row, an ok button, a
 * FrameLayout container, a divider-like view and a list of selected items. Both inflate overloads
 * end in bind. bind checks five ids in a fixed order, reuses the root as llMain, and throws a
 * NullPointerException naming the first view it cannot find.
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

public final class ActivityContactChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final FrameLayout container;

  /**
   * Held as a plain View, so callers get no type-specific methods through it.
   */
  @NonNull
  public final View incLine;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final Button ok;

  @NonNull
  public final RecyclerView selected;

  private ActivityContactChooserBinding(@NonNull LinearLayout rootView,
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
  public static ActivityContactChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactChooserBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.confirm_layout;
      LinearLayout confirmLayout = (LinearLayout) rootView.findViewById(id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.inc_line;
      // No cast is applied, so any view class with the id inc_line is accepted; only its absence
      // fails.
      View incLine = rootView.findViewById(id);
      if (incLine == null) {
        break missingId;
      }

      // The root doubles as llMain without a lookup, so it can never be reported as missing.
      LinearLayout llMain = (LinearLayout) rootView;

      id = R.id.ok;
      Button ok = (Button) rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.selected;
      RecyclerView selected = (RecyclerView) rootView.findViewById(id);
      if (selected == null) {
        break missingId;
      }

      // Built only after all five lookups succeed. If inc_line and ok are both absent, the earlier
      // break has already reported inc_line.
      return new ActivityContactChooserBinding((LinearLayout) rootView, confirmLayout, container,
          incLine, llMain, ok, selected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
