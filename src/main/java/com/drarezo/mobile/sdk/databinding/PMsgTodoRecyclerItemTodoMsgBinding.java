package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.SwipeOptionLayout;

public final class PMsgTodoRecyclerItemTodoMsgBinding implements ViewBinding {
  /**
   * Root row view; the same object is also exposed as swipeLayout.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final TextView actionDelete;

  @NonNull
  public final McButton actionReply;

  @NonNull
  public final TextView actionSelect;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final SwipeOptionLayout bottomLayout;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView from;

  @NonNull
  public final LinearLayout fromLayout;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView name;

  /**
   * Not looked up by id: bind casts the root itself into this field, so swipeLayout and getRoot()
   * return one object.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  private PMsgTodoRecyclerItemTodoMsgBinding(@NonNull SwipeLayout rootView,
      @NonNull TextView actionDelete, @NonNull McButton actionReply, @NonNull TextView actionSelect,
      @NonNull ImageView avatar, @NonNull SwipeOptionLayout bottomLayout,
      @NonNull McCheckBox checkbox, @NonNull TextView content, @NonNull LinearLayout contentLayout,
      @NonNull TextView date, @NonNull TextView from, @NonNull LinearLayout fromLayout,
      @NonNull ConstraintLayout itemLayout, @NonNull TextView name,
      @NonNull SwipeLayout swipeLayout) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionReply = actionReply;
    this.actionSelect = actionSelect;
    this.avatar = avatar;
    this.bottomLayout = bottomLayout;
    this.checkbox = checkbox;
    this.content = content;
    this.contentLayout = contentLayout;
    this.date = date;
    this.from = from;
    this.fromLayout = fromLayout;
    this.itemLayout = itemLayout;
    this.name = name;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PMsgTodoRecyclerItemTodoMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PMsgTodoRecyclerItemTodoMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the SwipeLayout root. attachToParent true
    // adds the row to it right away, which needs a non-null parent.
    View root = inflater.inflate(R.layout.p_msg_todo_recycler_item_todo_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PMsgTodoRecyclerItemTodoMsgBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Thirteen lookups run in order, and the first null ends the block with id still set to that
    // view's id. For example, if date is missing, the eight views before it were found, the later
    // ones are never searched and the message names date.
    missingId: {
      // action_delete and content are also ids in the bottom bar and header bindings. Each bind
      // searches only below its own root, so the shared names do not clash.
      id = R.id.action_delete;
      TextView actionDelete = rootView.findViewById(id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_reply;
      McButton actionReply = rootView.findViewById(id);
      if (actionReply == null) {
        break missingId;
      }

      id = R.id.action_select;
      TextView actionSelect = rootView.findViewById(id);
      if (actionSelect == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      SwipeOptionLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.checkbox;
      McCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = rootView.findViewById(id);
      if (from == null) {
        break missingId;
      }

      id = R.id.from_layout;
      LinearLayout fromLayout = rootView.findViewById(id);
      if (fromLayout == null) {
        break missingId;
      }

      id = R.id.item_layout;
      ConstraintLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // No lookup for the root: it is taken as the swipe layout directly, and the cast fails with
      // ClassCastException if the row's top view is not a SwipeLayout.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      return new PMsgTodoRecyclerItemTodoMsgBinding((SwipeLayout) rootView, actionDelete, actionReply,
          actionSelect, avatar, bottomLayout, checkbox, content, contentLayout, date, from,
          fromLayout, itemLayout, name, swipeLayout);
    }
    // Reached only through a break; getResourceName yields the full package:type/entry name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
