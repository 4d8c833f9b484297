/*
 * Binds the activity_group_setting layout, whose CoordinatorLayout root holds an app bar with a
 * collapsing toolbar, a header of icon, id and name views, and two included sections. bind looks
 * up the plain views directly. For each included section it finds the section's root view by the
 * include id and wraps it in PSessionGroupSettingNavBinding or PSessionGroupSettingOptionBinding,
 * so those sections are held as nested bindings rather than as fields here. Any required id that
 * is missing ends in a NullPointerException naming it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.drarezo.mobile.sdk.R;

public final class ActivityGroupSettingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView btnIconEdit;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout headLayout;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Built in bind by passing the view found at setting_nav_layout to
   * PSessionGroupSettingNavBinding.bind.
   */
  @NonNull
  public final PSessionGroupSettingNavBinding settingNavLayout;

  @NonNull
  public final PSessionGroupSettingOptionBinding settingOptions;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  private ActivityGroupSettingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView btnIconEdit,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout headLayout, @NonNull ImageView ivIcon,
      @NonNull PSessionGroupSettingNavBinding settingNavLayout,
      @NonNull PSessionGroupSettingOptionBinding settingOptions, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView tvId, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnIconEdit = btnIconEdit;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.headLayout = headLayout;
    this.ivIcon = ivIcon;
    this.settingNavLayout = settingNavLayout;
    this.settingOptions = settingOptions;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvId = tvId;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives the CoordinatorLayout root; attachToParent true
    // then needs a non-null parent to add it to.
    View root = inflater.inflate(R.layout.activity_group_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first missing id, which is left in id for the
    // error message.
    missingId:
    {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_icon_edit;
      ImageView btnIconEdit = rootView.findViewById(id);
      if (btnIconEdit == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.head_layout;
      ConstraintLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.setting_nav_layout;
      // Typed as plain View because only the include's id is looked up here; the null check comes
      // before the nested bind so that a missing include is reported by its own id.
      View setting_nav_layout = rootView.findViewById(id);
      if (setting_nav_layout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so this nested bind has already been called even if
      // toolbar or a later view turns out to be missing.
      PSessionGroupSettingNavBinding binding_settingNavLayout = PSessionGroupSettingNavBinding.bind(setting_nav_layout);

      id = R.id.setting_options;
      View setting_options = rootView.findViewById(id);
      if (setting_options == null) {
        break missingId;
      }
      // Same pattern for the options section: the include is found under setting_options and
      // wrapped by PSessionGroupSettingOptionBinding.bind.
      PSessionGroupSettingOptionBinding binding_settingOptions = PSessionGroupSettingOptionBinding.bind(setting_options);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ActivityGroupSettingBinding((CoordinatorLayout) rootView, appBarLayout,
          btnIconEdit, collapsingToolbarLayout, headLayout, ivIcon, binding_settingNavLayout,
          binding_settingOptions, toolbar, toolbarTitle, tvId, tvName);
    }
    // Example: if toolbar_title is absent, both nested bindings have already been built, id holds
    // R.id.toolbar_title, and the message names toolbar_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
