/*
 * Binds the activity_cordova layout, whose CoordinatorLayout root is exposed twice, once as the
 * root and once as dragLayout, alongside a FrameLayout found by id. inflate builds the tree and
 * passes its root to bind. bind checks the one required child and throws, naming its id, if it is
 * absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityCordovaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout dragLayout;

  @NonNull
  public final FrameLayout framelayout;

  private ActivityCordovaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout dragLayout, @NonNull FrameLayout framelayout) {
    this.rootView = rootView;
    this.dragLayout = dragLayout;
    this.framelayout = framelayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCordovaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCordovaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cordova, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCordovaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // No lookup here: the root itself is the dragLayout view, so this cast fails with
      // ClassCastException before any id check when the root is some other type.
      CoordinatorLayout dragLayout = (CoordinatorLayout) rootView;
      id = R.id.framelayout;
      // findViewById searches the root and all of its descendants, so framelayout may sit at any
      // depth.
      FrameLayout framelayout = rootView.findViewById(id);
      if (framelayout == null) {
        break missingId;
      }

      // Both CoordinatorLayout arguments are the same object, so getRoot and dragLayout always
      // return one view.
      return new ActivityCordovaBinding((CoordinatorLayout) rootView, dragLayout, framelayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
