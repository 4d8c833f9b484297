/*
 * Binds the fragment_chat_add layout: a ConstraintLayout root with a RecyclerView and a
 * PageIndicatorView. inflate creates the tree, optionally attaches it, and calls bind, which
 * checks chat_add_recycler then pageIndicatorView and builds the holder only when both are
 * present.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.indicator.PageIndicatorView;

public final class FragmentChatAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chatAddRecycler;

  @NonNull
  public final PageIndicatorView pageIndicatorView;

  /**
   * Reached only from bind after both lookups succeed, so neither field is ever null.
   */
  private FragmentChatAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chatAddRecycler, @NonNull PageIndicatorView pageIndicatorView) {
    this.rootView = rootView;
    this.chatAddRecycler = chatAddRecycler;
    this.pageIndicatorView = pageIndicatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the explicit addView below requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chat_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatAddBinding bind(@NonNull View rootView) {
    // Every missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.chat_add_recycler;
      RecyclerView chatAddRecycler = rootView.findViewById(id);
      if (chatAddRecycler == null) {
        break missingId;
      }

      id = R.id.pageIndicatorView;
      // The cast on assignment means a view under this id of another type throws
      // ClassCastException, not the missing-view error.
      PageIndicatorView pageIndicatorView = rootView.findViewById(id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws.
      return new FragmentChatAddBinding((ConstraintLayout) rootView, chatAddRecycler,
          pageIndicatorView);
    }
    // Names the first id not found; with chat_add_recycler missing, the second lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
