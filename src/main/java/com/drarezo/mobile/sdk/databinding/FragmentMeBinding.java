/*
 * Holds typed references to the views of the fragment_me layout so callers can reach them without
 * repeated lookups. Both inflate overloads build the view tree from R.layout.fragment_me and pass
 * its root to bind. bind finds each required child by ID in a fixed order, stops at the first one
 * that is absent, and throws with that ID's resource name. The root must be a ConstraintLayout,
 * and it is also stored as meLayout. Every field is final and non-null, so an instance is a fixed
 * snapshot of one inflated tree.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.SettingOptionView;

public final class FragmentMeBinding implements ViewBinding {
  /**
   * The top view of the tree. getRoot returns it, and it is the same object stored in meLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarFrame;

  @NonNull
  public final ImageButton btnNavigation;

  @NonNull
  public final ImageButton btnQrcode;

  @NonNull
  public final ImageView headerBg;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final LinearLayout meLabelContain;

  /**
   * Not looked up by ID: bind stores the root view here, so this field is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout meLayout;

  @NonNull
  public final RecyclerView medalList;

  @NonNull
  public final SettingOptionView optionFav;

  @NonNull
  public final SettingOptionView optionFeedback;

  @NonNull
  public final SettingOptionView optionInfo;

  @NonNull
  public final SettingOptionView optionInfoHome;

  @NonNull
  public final SettingOptionView optionSetting;

  @NonNull
  public final SettingOptionView optionWallet;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvState;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor only stores them.
   */
  private FragmentMeBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView avatar, @NonNull FrameLayout avatarFrame,
      @NonNull ImageButton btnNavigation, @NonNull ImageButton btnQrcode,
      @NonNull ImageView headerBg, @NonNull ImageView ivSex,
      @NonNull LinearLayout meLabelContain, @NonNull ConstraintLayout meLayout,
      @NonNull RecyclerView medalList, @NonNull SettingOptionView optionFav,
      @NonNull SettingOptionView optionFeedback, @NonNull SettingOptionView optionInfo,
      @NonNull SettingOptionView optionInfoHome, @NonNull SettingOptionView optionSetting,
      @NonNull SettingOptionView optionWallet, @NonNull FrameLayout topBar, @NonNull TextView tvName,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.avatar = avatar;
    this.avatarFrame = avatarFrame;
    this.btnNavigation = btnNavigation;
    this.btnQrcode = btnQrcode;
    this.headerBg = headerBg;
    this.ivSex = ivSex;
    this.meLabelContain = meLabelContain;
    this.meLayout = meLayout;
    this.medalList = medalList;
    this.optionFav = optionFav;
    this.optionFeedback = optionFeedback;
    this.optionInfo = optionInfo;
    this.optionInfoHome = optionInfoHome;
    this.optionSetting = optionSetting;
    this.optionWallet = optionWallet;
    this.topBar = topBar;
    this.tvName = tvName;
    this.tvState = tvState;
  }

  /**
   * Returns the ConstraintLayout the tree was bound from, typed narrower than ViewBinding's View
   * so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout params are not resolved against any
   * container, and the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater for layout params but always inflates detached, then attaches
   * manually only when asked; either way the returned binding wraps the new root.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent. Passing
    // true would return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    // When attachToParent is true, parent must be non-null; calling addView on a null parent
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, provided its root is a ConstraintLayout and all
   * eighteen listed IDs exist beneath it. A root or child of the wrong type raises
   * ClassCastException.
   */
  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Records the ID currently being looked up, so that after a break the error path knows which
    // view was missing.
    int id;
    // Labelled block: any failed lookup breaks out to the throw below, and only a full pass
    // reaches the return inside it. For example, if avatar_frame is absent, id equals
    // R.id.avatar_frame when the block exits, and that name is reported.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = (ImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_frame;
      FrameLayout avatarFrame = (FrameLayout) rootView.findViewById(id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = R.id.btn_navigation;
      ImageButton btnNavigation = (ImageButton) rootView.findViewById(id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.btn_qrcode;
      ImageButton btnQrcode = (ImageButton) rootView.findViewById(id);
      if (btnQrcode == null) {
        break missingId;
      }

      id = R.id.header_bg;
      ImageView headerBg = (ImageView) rootView.findViewById(id);
      if (headerBg == null) {
        break missingId;
      }

      id = R.id.iv_sex;
      ImageView ivSex = (ImageView) rootView.findViewById(id);
      if (ivSex == null) {
        break missingId;
      }

      id = R.id.me_label_contain;
      LinearLayout meLabelContain = (LinearLayout) rootView.findViewById(id);
      if (meLabelContain == null) {
        break missingId;
      }

      // Needs no lookup and cannot be missing, since it is just the root cast; id is therefore
      // left unchanged here.
      ConstraintLayout meLayout = (ConstraintLayout) rootView;

      id = R.id.medal_list;
      RecyclerView medalList = (RecyclerView) rootView.findViewById(id);
      if (medalList == null) {
        break missingId;
      }

      id = R.id.option_fav;
      SettingOptionView optionFav = (SettingOptionView) rootView.findViewById(id);
      if (optionFav == null) {
        break missingId;
      }

      id = R.id.option_feedback;
      SettingOptionView optionFeedback = (SettingOptionView) rootView.findViewById(id);
      if (optionFeedback == null) {
        break missingId;
      }

      id = R.id.option_info;
      SettingOptionView optionInfo = (SettingOptionView) rootView.findViewById(id);
      if (optionInfo == null) {
        break missingId;
      }

      id = R.id.option_info_home;
      SettingOptionView optionInfoHome = (SettingOptionView) rootView.findViewById(id);
      if (optionInfoHome == null) {
        break missingId;
      }

      id = R.id.option_setting;
      SettingOptionView optionSetting = (SettingOptionView) rootView.findViewById(id);
      if (optionSetting == null) {
        break missingId;
      }

      id = R.id.option_wallet;
      SettingOptionView optionWallet = (SettingOptionView) rootView.findViewById(id);
      if (optionWallet == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = (FrameLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = (TextView) rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the argument order must match the constructor's
      // parameter order.
      return new FragmentMeBinding((ConstraintLayout) rootView, appBarLayout, avatar, avatarFrame,
          btnNavigation, btnQrcode, headerBg, ivSex, meLabelContain, meLayout, medalList,
          optionFav, optionFeedback, optionInfo, optionInfoHome, optionSetting, optionWallet,
          topBar, tvName, tvState);
    }
    // Turns the numeric ID into its resource name for the message. Because lookups run in order,
    // only the earliest missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a layout lacking any expected view fails here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
