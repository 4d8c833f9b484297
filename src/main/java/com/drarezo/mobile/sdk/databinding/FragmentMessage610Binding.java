/*
 * Binds the fragment_message610 layout, whose root is a FrameLayout, into one object holding a
 * container view and two nested bindings. inflate creates the tree detached, optionally adds it to
 * parent, then calls bind. bind looks up bottom_bar_layout, container_session and title_layout in
 * that order, and throws naming the first one missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentMessage610Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Wraps the included view found under bottom_bar_layout. Its bind call runs before
   * container_session is even looked up, so any failure inside that sub-tree surfaces first.
   */
  @NonNull
  public final PSessionSessionActionBottomBar610Binding bottomBarLayout;

  @NonNull
  public final FrameLayout containerSession;

  @NonNull
  public final FrameLayout layMessageMain;

  @NonNull
  public final ViewSessionTitle610Binding titleLayout;

  private FragmentMessage610Binding(@NonNull FrameLayout rootView,
      @NonNull PSessionSessionActionBottomBar610Binding bottomBarLayout,
      @NonNull FrameLayout containerSession, @NonNull FrameLayout layMessageMain,
      @NonNull ViewSessionTitle610Binding titleLayout) {
    this.rootView = rootView;
    this.bottomBarLayout = bottomBarLayout;
    this.containerSession = containerSession;
    this.layMessageMain = layMessageMain;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessage610Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessage610Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root rather than parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.fragment_message610, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessage610Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_bar_layout;
      View bottomBarLayout = rootView.findViewById(id);
      if (bottomBarLayout == null) {
        break missingId;
      }
      // Bound only after the null check, so the nested bind always receives a non-null view.
      PSessionSessionActionBottomBar610Binding binding_bottomBarLayout = PSessionSessionActionBottomBar610Binding.bind(bottomBarLayout);

      id = R.id.container_session;
      FrameLayout containerSession = (FrameLayout) rootView.findViewById(id);
      if (containerSession == null) {
        break missingId;
      }

      // Same object as the root, taken by cast rather than lookup, so it can never be the missing
      // ID.
      FrameLayout layMessageMain = (FrameLayout) rootView;

      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      ViewSessionTitle610Binding binding_titleLayout = ViewSessionTitle610Binding.bind(titleLayout);

      return new FragmentMessage610Binding((FrameLayout) rootView, binding_bottomBarLayout,
          containerSession, layMessageMain, binding_titleLayout);
    }
    // id still holds the last attempted lookup, so one of the three IDs looked up in this method
    // is named as missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
