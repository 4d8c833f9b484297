/*
 * Binds the activity_group_join layout, whose LinearLayout root holds an img_group_head image, two
 * McButton views named quit_or_apply and start_to_groupchat, and three text views. inflate always
 * ends in bind. bind finds the six children by ID and aborts on the first one missing. Otherwise
 * it creates the instance through the private constructor, leaving every field non-null for
 * callers.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class ActivityGroupJoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgGroupHead;

  /**
   * Both buttons are McButton. The layout must declare that class or a subclass under these IDs,
   * or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final McButton quitOrApply;

  @NonNull
  public final McButton startToGroupchat;

  @NonNull
  public final TextView tvDepartGroupTip;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupTips;

  private ActivityGroupJoinBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgGroupHead,
      @NonNull McButton quitOrApply, @NonNull McButton startToGroupchat,
      @NonNull TextView tvDepartGroupTip, @NonNull TextView tvGroupName,
      @NonNull TextView tvGroupTips) {
    this.rootView = rootView;
    this.imgGroupHead = imgGroupHead;
    this.quitOrApply = quitOrApply;
    this.startToGroupchat = startToGroupchat;
    this.tvDepartGroupTip = tvDepartGroupTip;
    this.tvGroupName = tvGroupName;
    this.tvGroupTips = tvGroupTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the returned root is detached.
   */
  @NonNull
  public static ActivityGroupJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachment happens through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_group_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupJoinBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; a missing one breaks out to the error below.
    int id;
    // The search order is img_group_head, quit_or_apply, start_to_groupchat, tv_depart_group_tip,
    // tv_group_name, tv_group_tips. If only quit_or_apply is absent, id holds its value at the
    // break and the later IDs are never checked.
    missingId: {
      id = R.id.img_group_head;
      ImageView imgGroupHead = rootView.findViewById(id);
      if (imgGroupHead == null) {
        break missingId;
      }

      id = R.id.quit_or_apply;
      McButton quitOrApply = rootView.findViewById(id);
      if (quitOrApply == null) {
        break missingId;
      }

      id = R.id.start_to_groupchat;
      McButton startToGroupchat = rootView.findViewById(id);
      if (startToGroupchat == null) {
        break missingId;
      }

      id = R.id.tv_depart_group_tip;
      TextView tvDepartGroupTip = rootView.findViewById(id);
      if (tvDepartGroupTip == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_group_tips;
      TextView tvGroupTips = rootView.findViewById(id);
      if (tvGroupTips == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast is reached only after every lookup succeeds.
      return new ActivityGroupJoinBinding((LinearLayout) rootView, imgGroupHead, quitOrApply,
          startToGroupchat, tvDepartGroupTip, tvGroupName, tvGroupTips);
    }
    // Produces the full resource name for the message, then throws NullPointerException rather
    // than returning null, which keeps bind's non-null result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
