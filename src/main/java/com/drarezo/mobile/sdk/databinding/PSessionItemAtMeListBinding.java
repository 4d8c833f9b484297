/*
 * Inflates or wraps the p_session_item_at_me_list layout, whose root is a SwipeLayout, and exposes
 * its icons, containers and text views as final fields. Both inflate overloads end in bind, which
 * looks up each child by id in field order and stops at the first miss with an exception naming
 * that id. The swipeLayout field is not looked up at all. bind takes the root view itself for it,
 * so swipeLayout and getRoot always return the same object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.mobile.sdk.R;

public final class PSessionItemAtMeListBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final AppCompatImageView ivGroupType;

  @NonNull
  public final AppCompatImageView ivHead;

  @NonNull
  public final LinearLayout layoutGroup;

  @NonNull
  public final RelativeLayout layoutSurface;

  /**
   * This always refers to the root. Changes made through swipeLayout and through getRoot act on
   * one view.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvGroupName;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTitle;

  private PSessionItemAtMeListBinding(@NonNull SwipeLayout rootView,
      @NonNull AppCompatImageView ivGroupType, @NonNull AppCompatImageView ivHead,
      @NonNull LinearLayout layoutGroup, @NonNull RelativeLayout layoutSurface,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView tvAction,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvGroupName,
      @NonNull AppCompatTextView tvTime, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivGroupType = ivGroupType;
    this.ivHead = ivHead;
    this.layoutGroup = layoutGroup;
    this.layoutSurface = layoutSurface;
    this.swipeLayout = swipeLayout;
    this.tvAction = tvAction;
    this.tvContent = tvContent;
    this.tvGroupName = tvGroupName;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  @Override
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionItemAtMeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionItemAtMeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, because attaching would make inflate return the parent. It
    // is added to the parent afterwards only when requested.
    View root = inflater.inflate(R.layout.p_session_item_at_me_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionItemAtMeListBinding bind(@NonNull View rootView) {
    int id;
    // Every null result breaks here. The constructor runs only when all nine looked-up children
    // exist.
    missingId: {
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth under the SwipeLayout.
      id = R.id.iv_group_type;
      AppCompatImageView ivGroupType = rootView.findViewById(id);
      if (ivGroupType == null) {
        break missingId;
      }

      id = R.id.iv_head;
      AppCompatImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.layout_group;
      LinearLayout layoutGroup = rootView.findViewById(id);
      if (layoutGroup == null) {
        break missingId;
      }

      id = R.id.layout_surface;
      RelativeLayout layoutSurface = rootView.findViewById(id);
      if (layoutSurface == null) {
        break missingId;
      }

      // There is no lookup and no null check because the root is used directly. The cast runs
      // after the first four lookups, so a wrong root type fails here before tv_action is
      // searched.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = R.id.tv_action;
      TextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      AppCompatTextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast to SwipeLayout again and passed twice, once as the root and once as
      // swipeLayout.
      return new PSessionItemAtMeListBinding((SwipeLayout) rootView, ivGroupType, ivHead,
          layoutGroup, layoutSurface, swipeLayout, tvAction, tvContent, tvGroupName, tvTime,
          tvTitle);
    }
    // The failing id is turned into its resource name. For example, a missing tv_time yields a
    // message ending in id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
