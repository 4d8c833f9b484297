/*
 * Binds the app_p_home_tab_fragment layout, a FrameLayout root holding an avatar, a bottom
 * navigation bar, a refresh layout, a toolbar, title and state texts and a McViewPager. inflate
 * creates the tree without attaching, optionally adds it to parent and hands it to bind. bind
 * checks nine ids in a fixed order and builds the binding only when every one resolves. The fields
 * are final and set once in the private constructor, so a binding always holds a complete set of
 * views for one tree.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.drarezo.main.activity.MainRefreshLayout;
import com.drarezo.main.activity.MainToolbar;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McViewPager;

public final class AppPHomeTabFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarFrame;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MainRefreshLayout refreshLayout;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView title;

  @NonNull
  public final MainToolbar toolbar;

  @NonNull
  public final McViewPager viewpager;

  private AppPHomeTabFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarFrame, @NonNull BottomNavigationView bottomNavigationView,
      @NonNull ConstraintLayout contentLayout, @NonNull MainRefreshLayout refreshLayout,
      @NonNull TextView state, @NonNull TextView title, @NonNull MainToolbar toolbar,
      @NonNull McViewPager viewpager) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarFrame = avatarFrame;
    this.bottomNavigationView = bottomNavigationView;
    this.contentLayout = contentLayout;
    this.refreshLayout = refreshLayout;
    this.state = state;
    this.title = title;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppPHomeTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppPHomeTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand keeps the returned view equal to the layout root for
    // bind; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.app_p_home_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppPHomeTabFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The lookups run in the order below and stop at the first null. For example, a tree missing
    // both state and viewpager reports only state, so fixing one missing id can expose the next.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_frame;
      FrameLayout avatarFrame = rootView.findViewById(id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_view;
      BottomNavigationView bottomNavigationView = rootView.findViewById(id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // MainRefreshLayout, MainToolbar and McViewPager are types from other packages; a view with
      // a matching id but a different class fails its assignment with ClassCastException instead
      // of reaching the missing-id message.
      MainRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MainToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      McViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The root cast happens only after all nine lookups pass, so the root must be a FrameLayout
      // or construction fails with ClassCastException.
      return new AppPHomeTabFragmentBinding((FrameLayout) rootView, avatar, avatarFrame,
          bottomNavigationView, contentLayout, refreshLayout, state, title, toolbar, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
