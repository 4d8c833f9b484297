/*
 * Binds the contact book chooser: a LinearLayout root containing a confirm row with an ok button,
 * a FrameLayout container and a list of selected items. inflate delegates to bind, which looks up
 * four ids and uses the root itself as llMain. bind either returns the binding or throws naming
 * the first missing id.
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

public final class ActivityContactBookChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final FrameLayout container;

  /**
   * The same object as rootView; no separate view is looked up for it.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final Button ok;

  @NonNull
  public final RecyclerView selected;

  private ActivityContactBookChooserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout confirmLayout, @NonNull FrameLayout container,
      @NonNull LinearLayout llMain, @NonNull Button ok, @NonNull RecyclerView selected) {
    this.rootView = rootView;
    this.confirmLayout = confirmLayout;
    this.container = container;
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
  public static ActivityContactBookChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBookChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact_book_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBookChooserBinding bind(@NonNull View rootView) {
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

      // This step leaves id unchanged, but the next step reassigns it before any break, so a
      // missing ok still reports R.id.ok.
      LinearLayout llMain = (LinearLayout) rootView;

      // Fails with ClassCastException if the view with this id is not a Button.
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

      // llMain and rootView refer to the same LinearLayout, so the root appears twice in this
      // call.
      return new ActivityContactBookChooserBinding((LinearLayout) rootView, confirmLayout,
          container, llMain, ok, selected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
