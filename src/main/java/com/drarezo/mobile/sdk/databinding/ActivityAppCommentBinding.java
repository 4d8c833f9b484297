/*
 * Binds the app comment layout: a Button, a SwipeRefreshLayout and a RecyclerView found by id
 * under a LinearLayout root. inflate produces the tree and hands it to bind, which returns a
 * binding only when all three views are present.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityAppCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button appCommentLayout;

  @NonNull
  public final SwipeRefreshLayout pullRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityAppCommentBinding(@NonNull LinearLayout rootView,
      @NonNull Button appCommentLayout, @NonNull SwipeRefreshLayout pullRefreshLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appCommentLayout = appCommentLayout;
    this.pullRefreshLayout = pullRefreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind always sees this layout's root; the view is added to
    // parent afterwards only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_app_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppCommentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order; a break skips the constructor and falls through to the throw
    // with id left at the failing lookup.
    missingId: {
      id = R.id.app_comment_layout;
      Button appCommentLayout = rootView.findViewById(id);
      if (appCommentLayout == null) {
        break missingId;
      }

      id = R.id.pull_refresh_layout;
      SwipeRefreshLayout pullRefreshLayout = rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      // This id is camel case, unlike the snake-case ids above, so it must match the layout's
      // spelling exactly.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all three views were found, which is what keeps the @NonNull fields
      // non-null.
      return new ActivityAppCommentBinding((LinearLayout) rootView, appCommentLayout,
          pullRefreshLayout, recyclerView);
    }
    // Example: with the button present but no pull_refresh_layout, id stops at
    // R.id.pull_refresh_layout and that name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
