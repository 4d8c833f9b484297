/*
 * Inflates the view_session_title610 layout, or wraps a tree that is already inflated, and keeps
 * typed references to its title-bar views so callers skip repeated lookups. Both inflate overloads
 * end in bind. bind resolves every child ID in a fixed order and either returns a fully populated
 * instance or throws, so no field is ever left null. The root must be a RelativeLayout, and it
 * also fills commonTitleLayout.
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

public final class ViewSessionTitle610Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnAdd;

  @NonNull
  public final AppCompatImageButton btnSearch;

  @NonNull
  public final AppCompatImageButton btnTriangle;

  /**
   * Same object as rootView, not a child found by ID; bind assigns it from the cast root.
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
   * Private, so instances come only from bind, after every view has been found.
   */
  private ViewSessionTitle610Binding(@NonNull RelativeLayout rootView,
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
  public static ViewSessionTitle610Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSessionTitle610Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the call returns the layout root rather than the parent. A
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.view_session_title610, parent, false);
    // If the flag is true and parent is null, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSessionTitle610Binding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below and skips the remaining
    // lookups. Success returns from inside the block.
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

      // No lookup here: the root itself fills this slot. The cast runs only after the three button
      // lookups pass, and it throws ClassCastException if the root is not a RelativeLayout.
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

      return new ViewSessionTitle610Binding((RelativeLayout) rootView, btnAdd, btnSearch,
          btnTriangle, commonTitleLayout, imStateTv, ivHead, rlQuick, sessionTitleLayout,
          titleLayout, tvMsgOnly);
    }
    // Example: btn_add is found but btn_search is absent, so id still equals R.id.btn_search and
    // the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
