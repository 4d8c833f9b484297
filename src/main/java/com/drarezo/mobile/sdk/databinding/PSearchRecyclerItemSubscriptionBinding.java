/*
 * Holds direct references to the views of one subscription search result row: an avatar image, an
 * add button and a name label inside a ConstraintLayout root. Callers either inflate the row
 * layout, which then goes through bind, or pass an already inflated row straight to bind. Both
 * routes end in the private constructor, so every instance has all three views set.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

/**
 * 订阅号搜索结果列表 item
 */
public final class PSearchRecyclerItemSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final McButton btnAdd;

  /**
   * 名称
   */
  @NonNull
  public final TextView name;

  private PSearchRecyclerItemSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull McButton btnAdd, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnAdd = btnAdd;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchRecyclerItemSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchRecyclerItemSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters for the row without attaching it;
    // attaching happens below, and only when requested.
    View root = inflater.inflate(R.layout.p_search_recycler_item_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchRecyclerItemSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first view
    // that was not found.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_add;
      McButton btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new PSearchRecyclerItemSubscriptionBinding((ConstraintLayout) rootView, avatar,
          btnAdd, name);
    }
    // For example, if only name is missing, id is R.id.name and the message ends with that
    // resource's full name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
