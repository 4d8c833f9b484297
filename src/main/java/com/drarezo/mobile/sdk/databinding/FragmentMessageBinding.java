/*
 * Binds the fragment_message layout, whose root is a LinearLayout, exposing a FrameLayout
 * container plus nested bindings for the entrances and title sections. inflate builds the tree
 * detached, attaches it only on request, and hands the root to bind. bind checks
 * container_session, then layout_entrances, then title_layout, and throws naming the first absent
 * ID. The title uses the same ViewSessionTitle610Binding type as FragmentMessage610Binding.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerSession;

  /**
   * Nested binding built from the view with ID layout_entrances, not a raw view; fields inside it
   * are reached through this object.
   */
  @NonNull
  public final PSessionViewHomeEntrances610Binding layoutEntrances;

  @NonNull
  public final ViewSessionTitle610Binding titleLayout;

  private FragmentMessageBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerSession,
      @NonNull PSessionViewHomeEntrances610Binding layoutEntrances,
      @NonNull ViewSessionTitle610Binding titleLayout) {
    this.rootView = rootView;
    this.containerSession = containerSession;
    this.layoutEntrances = layoutEntrances;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_session;
      FrameLayout containerSession = (FrameLayout) rootView.findViewById(id);
      if (containerSession == null) {
        break missingId;
      }

      id = R.id.layout_entrances;
      View layoutEntrances = rootView.findViewById(id);
      if (layoutEntrances == null) {
        break missingId;
      }
      // Created only after the null check, before title_layout is looked up, so this sub-tree is
      // bound first.
      PSessionViewHomeEntrances610Binding binding_layoutEntrances = PSessionViewHomeEntrances610Binding.bind(layoutEntrances);

      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      ViewSessionTitle610Binding binding_titleLayout = ViewSessionTitle610Binding.bind(titleLayout);

      // The root cast to LinearLayout throws ClassCastException if bind was given a root of
      // another type.
      return new FragmentMessageBinding((LinearLayout) rootView, containerSession,
          binding_layoutEntrances, binding_titleLayout);
    }
    // Reports whichever ID the block was checking when it broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
