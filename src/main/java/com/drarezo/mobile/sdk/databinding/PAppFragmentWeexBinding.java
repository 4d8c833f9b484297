/*
 * Wraps the p_app_fragment_weex layout, whose root is a NestedScrollView holding a RelativeLayout
 * with id container. The inflate overloads load the layout detached, attach it if asked, and call
 * bind. bind looks up container by id. The nestedScrollView field is not looked up but is taken
 * from the root view itself.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PAppFragmentWeexBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final NestedScrollView nestedScrollView;

  private PAppFragmentWeexBinding(@NonNull NestedScrollView rootView,
      @NonNull RelativeLayout container, @NonNull NestedScrollView nestedScrollView) {
    this.rootView = rootView;
    this.container = container;
    this.nestedScrollView = nestedScrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppFragmentWeexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppFragmentWeexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root rather than the parent; addView
    // attaches it afterwards and throws NullPointerException if attachToParent is true with a null
    // parent.
    View root = inflater.inflate(R.layout.p_app_fragment_weex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppFragmentWeexBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      // container is the only id looked up, so a failure always names container.
      id = R.id.container;
      RelativeLayout container = (RelativeLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // Needs no lookup because the root itself is the scroll view; this cast throws
      // ClassCastException if the root is not a NestedScrollView.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      // Passes the same root object twice, once as rootView and once as nestedScrollView.
      return new PAppFragmentWeexBinding((NestedScrollView) rootView, container, nestedScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
