/*
 * Gives typed access to the views of the v5 subscription search result row, whose ConstraintLayout
 * root holds an avatar, a plain subscribe button and a name label. Inflation always funnels into
 * bind. bind resolves each view by ID and either builds the binding with all three or throws,
 * naming the first one absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * 订阅号搜索结果列表 item v5版本
 */
public final class PSearchRecyclerItemSubscriptionV5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 头像
   */
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Button btnSubscribe;

  /**
   * 名称
   */
  @NonNull
  public final TextView name;

  private PSearchRecyclerItemSubscriptionV5Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull Button btnSubscribe, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnSubscribe = btnSubscribe;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchRecyclerItemSubscriptionV5Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchRecyclerItemSubscriptionV5Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the row's layout parameters; the row joins the parent
    // only through the addView call below.
    View root = inflater.inflate(R.layout.p_search_recycler_item_subscription_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchRecyclerItemSubscriptionV5Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order avatar, btn_subscribe, name and stop at the first miss, so later
    // views are not searched.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      Button btnSubscribe = rootView.findViewById(id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type makes it
      // throw ClassCastException rather than the missing-view error.
      return new PSearchRecyclerItemSubscriptionV5Binding((ConstraintLayout) rootView, avatar,
          btnSubscribe, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
