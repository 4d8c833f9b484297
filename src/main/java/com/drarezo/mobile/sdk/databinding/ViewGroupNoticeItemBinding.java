/*
 * Binds view_group_notice_item, a RelativeLayout row. It holds a head image, name, position, time
 * and action texts, accept and reject McButtons, an arrow, a ConstraintLayout user area and a
 * ConstraintLayout Group named viewOperation. inflate creates the tree, and bind resolves all
 * eleven children by id before building the holder. The constructor only stores them, and the
 * fields are final, so the binding always reflects the tree passed to bind. The Group is a
 * ConstraintLayout helper view, so it is found like any child and held the same way.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class ViewGroupNoticeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView imgNoticeHead;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final McButton tvNoticeAccept;

  @NonNull
  public final TextView tvNoticeAction;

  @NonNull
  public final TextView tvNoticeName;

  @NonNull
  public final TextView tvNoticePosition;

  @NonNull
  public final McButton tvNoticeReject;

  @NonNull
  public final TextView tvNoticeTime;

  @NonNull
  public final ConstraintLayout userItemLayout;

  @NonNull
  public final Group viewOperation;

  private ViewGroupNoticeItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView imgNoticeHead, @NonNull TextView tvAction,
      @NonNull McButton tvNoticeAccept, @NonNull TextView tvNoticeAction,
      @NonNull TextView tvNoticeName, @NonNull TextView tvNoticePosition,
      @NonNull McButton tvNoticeReject, @NonNull TextView tvNoticeTime,
      @NonNull ConstraintLayout userItemLayout, @NonNull Group viewOperation) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.imgNoticeHead = imgNoticeHead;
    this.tvAction = tvAction;
    this.tvNoticeAccept = tvNoticeAccept;
    this.tvNoticeAction = tvNoticeAction;
    this.tvNoticeName = tvNoticeName;
    this.tvNoticePosition = tvNoticePosition;
    this.tvNoticeReject = tvNoticeReject;
    this.tvNoticeTime = tvNoticeTime;
    this.userItemLayout = userItemLayout;
    this.viewOperation = viewOperation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the row is added to parent after inflation, so parent must be
    // non-null. With false, the caller adds the returned root itself.
    View root = inflater.inflate(R.layout.view_group_notice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupNoticeItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error report with its id.
    int id;
    // Lookups run in this fixed order and each overwrites id first, so the exception names the
    // first absent view. For example, if both tv_notice_accept and user_item_layout are missing,
    // the message reports tv_notice_accept.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.img_notice_head;
      ImageView imgNoticeHead = rootView.findViewById(id);
      if (imgNoticeHead == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_notice_accept;
      McButton tvNoticeAccept = rootView.findViewById(id);
      if (tvNoticeAccept == null) {
        break missingId;
      }

      id = R.id.tv_notice_action;
      TextView tvNoticeAction = rootView.findViewById(id);
      if (tvNoticeAction == null) {
        break missingId;
      }

      id = R.id.tv_notice_name;
      TextView tvNoticeName = rootView.findViewById(id);
      if (tvNoticeName == null) {
        break missingId;
      }

      id = R.id.tv_notice_position;
      TextView tvNoticePosition = rootView.findViewById(id);
      if (tvNoticePosition == null) {
        break missingId;
      }

      id = R.id.tv_notice_reject;
      McButton tvNoticeReject = rootView.findViewById(id);
      if (tvNoticeReject == null) {
        break missingId;
      }

      id = R.id.tv_notice_time;
      TextView tvNoticeTime = rootView.findViewById(id);
      if (tvNoticeTime == null) {
        break missingId;
      }

      id = R.id.user_item_layout;
      // findViewById returns an unchecked generic type, so a view with this id but of another type
      // fails with ClassCastException at the assignment, not with the missing-view report.
      ConstraintLayout userItemLayout = rootView.findViewById(id);
      if (userItemLayout == null) {
        break missingId;
      }

      id = R.id.view_operation;
      Group viewOperation = rootView.findViewById(id);
      if (viewOperation == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it is never checked by id; it must be a
      // RelativeLayout.
      return new ViewGroupNoticeItemBinding((RelativeLayout) rootView, arrow, imgNoticeHead,
          tvAction, tvNoticeAccept, tvNoticeAction, tvNoticeName, tvNoticePosition, tvNoticeReject,
          tvNoticeTime, userItemLayout, viewOperation);
    }
    // This is reachable only through a break. id still holds the failed lookup's value, which
    // getResourceName turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
