package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PMsgTodoFragmentTodoListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding whose root is the bottom_bar view; its own fields give actionDelete,
   * actionSelectAll and label.
   */
  @NonNull
  public final PMsgTodoLayoutBottomBarBinding bottomBar;

  @NonNull
  public final RecyclerView list;

  private PMsgTodoFragmentTodoListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PMsgTodoLayoutBottomBarBinding bottomBar, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.list = list;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PMsgTodoFragmentTodoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PMsgTodoFragmentTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_msg_todo_fragment_todo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PMsgTodoFragmentTodoListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      View bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested bind checks the bar's children before list is searched. A missing
      // action_delete, action_select_all or label therefore surfaces as that id's exception,
      // thrown from the nested bind, even when list is also absent.
      PMsgTodoLayoutBottomBarBinding bindingBottomBar = PMsgTodoLayoutBottomBarBinding.bind(bottomBar);

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      return new PMsgTodoFragmentTodoListBinding((CoordinatorLayout) rootView, bindingBottomBar,
          list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
