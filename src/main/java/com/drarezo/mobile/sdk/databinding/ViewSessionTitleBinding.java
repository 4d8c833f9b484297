/*
 * Builds a typed holder for the view_session_title layout. inflate creates the tree, and bind
 * collects the title-bar buttons, head image, state and message text views and nested
 * RelativeLayouts by ID. Every lookup is mandatory, so bind either returns an instance with all
 * fields non-null or throws a NullPointerException naming the first ID it could not find.
 * commonTitleLayout and getRoot both refer to the root RelativeLayout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewSessionTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnAdd;

  @NonNull
  public final AppCompatImageButton btnSearch;

  @NonNull
  public final AppCompatImageButton btnTriangle;

  /**
   * Not a child view: this is the root RelativeLayout, so it equals what getRoot returns.
   */
  @NonNull
  public final RelativeLayout commonTitleLayout;

  @NonNull
  public final TextView imStateTv;

  @NonNull
  public final AppCompatImageView ivHead;

  @NonNull
  public final RelativeLayout rlQuick;

  @NonNull
  public final RelativeLayout sessionTitleLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvMsgOnly;

  /**
   * Reachable only from bind, which has already checked that each argument is non-null.
   */
  private ViewSessionTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnAdd, @NonNull AppCompatImageButton btnSearch,
      @NonNull AppCompatImageButton btnTriangle, @NonNull RelativeLayout commonTitleLayout,
      @NonNull TextView imStateTv, @NonNull AppCompatImageView ivHead,
      @NonNull RelativeLayout rlQuick, @NonNull RelativeLayout sessionTitleLayout,
      @NonNull RelativeLayout titleLayout, @NonNull TextView tvMsgOnly) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnSearch = btnSearch;
    this.btnTriangle = btnTriangle;
    this.commonTitleLayout = commonTitleLayout;
    this.imStateTv = imStateTv;
    this.ivHead = ivHead;
    this.rlQuick = rlQuick;
    this.sessionTitleLayout = sessionTitleLayout;
    this.titleLayout = titleLayout;
    this.tvMsgOnly = tvMsgOnly;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSessionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the returned root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSessionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the inflated root that bind needs rather
    // than the parent.
    View root = inflater.inflate(R.layout.view_session_title, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSessionTitleBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, which is the one reported if the chain stops.
    int id;
    missingId: {
      id = R.id.btn_add;
      AppCompatImageButton btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_search;
      AppCompatImageButton btnSearch = rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_triangle;
      AppCompatImageButton btnTriangle = rootView.findViewById(id);
      if (btnTriangle == null) {
        break missingId;
      }

      // Reached only after the three button lookups pass. A root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout commonTitleLayout = (RelativeLayout) rootView;

      id = R.id.im_state_tv;
      TextView imStateTv = rootView.findViewById(id);
      if (imStateTv == null) {
        break missingId;
      }

      id = R.id.iv_head;
      AppCompatImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.rl_quick;
      RelativeLayout rlQuick = rootView.findViewById(id);
      if (rlQuick == null) {
        break missingId;
      }

      id = R.id.session_title_layout;
      RelativeLayout sessionTitleLayout = rootView.findViewById(id);
      if (sessionTitleLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_msg_only;
      TextView tvMsgOnly = rootView.findViewById(id);
      if (tvMsgOnly == null) {
        break missingId;
      }

      // All nine lookups succeeded, and this root cast matches the one already made for
      // commonTitleLayout.
      return new ViewSessionTitleBinding((RelativeLayout) rootView, btnAdd, btnSearch, btnTriangle,
          commonTitleLayout, imStateTv, ivHead, rlQuick, sessionTitleLayout, titleLayout,
          tvMsgOnly);
    }
    // id is left at the failing lookup. For example, if the buttons and im_state_tv are found but
    // iv_head is missing, the message carries the full resource name of R.id.iv_head.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
