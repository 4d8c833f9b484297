/*
 * Binds the fragment_bottom_dialog layout: a LinearLayout root with a cancel Button and a
 * RecyclerView. inflate hands the freshly inflated tree to bind, which verifies both children
 * exist before building the holder, so any returned instance has both fields set.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final RecyclerView recycleView;

  private FragmentBottomDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so attaching happens only through the explicit addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomDialogBinding bind(@NonNull View rootView) {
    // Every missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      // Reached only after cancel_btn was found, so a missing recycle_view is reported on its own.
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the top element is not a LinearLayout,
      // because only the two children are checked by id.
      return new FragmentBottomDialogBinding((LinearLayout) rootView, cancelBtn, recycleView);
    }
    // id holds whichever lookup failed first: cancel_btn if both are absent, recycle_view if only
    // it is.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
