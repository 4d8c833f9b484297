/*
 * Gives typed access to every view the activity_module_detail screen needs: the collapsing app bar
 * and toolbar, header details such as icon, name, size, version and score, the comment list and
 * its labels, two progress buttons, a second RecyclerView, and tips and empty-state views. inflate
 * builds the tree from the layout and passes the root to bind. bind resolves all twenty-eight
 * children by ID in a fixed order and either constructs the holder or throws, naming the first
 * absent ID. The root is a CoordinatorLayout exposed through getRoot, and every field is final and
 * set once.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McEmptyLayout;
import com.branoro.commonui.widget.ProgressButton2;

public final class ActivityModuleDetailBinding implements ViewBinding {
  /**
   * The CoordinatorLayout that bind was given, returned by getRoot; unlike the public fields it is
   * not looked up by ID.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout appCollBarLayout;

  @NonNull
  public final TextView appCommentCount;

  @NonNull
  public final RelativeLayout appCommentLayout;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appInfo;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appScore;

  @NonNull
  public final RatingBar appScoreBar;

  @NonNull
  public final RelativeLayout appScoreLayout;

  @NonNull
  public final TextView appSize;

  @NonNull
  public final TextView appTipsTv;

  @NonNull
  public final TextView appVersion;

  /**
   * comments and recyclerView are two distinct RecyclerViews resolved from the comments and
   * recyclerView IDs, so an adapter meant for one must not be set on the other.
   */
  @NonNull
  public final RecyclerView comments;

  @NonNull
  public final McEmptyLayout emptyLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView labelAppScore;

  @NonNull
  public final NestedScrollView moduleNestScroll;

  @NonNull
  public final TextView previewLabel;

  /**
   * progressButton and toolbarProgressButton share the type ProgressButton2 but come from separate
   * IDs, progress_button and toolbar_progress_button.
   */
  @NonNull
  public final ProgressButton2 progressButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout tipsLayout;

  @NonNull
  public final TextView toMark;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressButton2 toolbarProgressButton;

  /**
   * The view at toolbar_title must be an AppCompatTextView or a subclass, because bind assigns the
   * findViewById result to that declared type. A plain TextView there fails with
   * ClassCastException rather than the missing-ID message.
   */
  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final AppCompatTextView viewAll;

  @NonNull
  public final TextView wantComment;

  /**
   * Private, so bind is the only path that creates an instance. Each argument is stored unchanged.
   * Argument order must match the call in bind, because many neighbouring parameters share a type,
   * such as the TextViews, and a swap would still compile while wiring the wrong views.
   */
  private ActivityModuleDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout appCollBarLayout,
      @NonNull TextView appCommentCount, @NonNull RelativeLayout appCommentLayout,
      @NonNull ImageView appIcon, @NonNull TextView appInfo, @NonNull TextView appName,
      @NonNull TextView appScore, @NonNull RatingBar appScoreBar,
      @NonNull RelativeLayout appScoreLayout, @NonNull TextView appSize,
      @NonNull TextView appTipsTv, @NonNull TextView appVersion, @NonNull RecyclerView comments,
      @NonNull McEmptyLayout emptyLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView labelAppScore, @NonNull NestedScrollView moduleNestScroll,
      @NonNull TextView previewLabel, @NonNull ProgressButton2 progressButton,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout tipsLayout,
      @NonNull TextView toMark, @NonNull Toolbar toolbar,
      @NonNull ProgressButton2 toolbarProgressButton, @NonNull AppCompatTextView toolbarTitle,
      @NonNull AppCompatTextView viewAll, @NonNull TextView wantComment) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appCollBarLayout = appCollBarLayout;
    this.appCommentCount = appCommentCount;
    this.appCommentLayout = appCommentLayout;
    this.appIcon = appIcon;
    this.appInfo = appInfo;
    this.appName = appName;
    this.appScore = appScore;
    this.appScoreBar = appScoreBar;
    this.appScoreLayout = appScoreLayout;
    this.appSize = appSize;
    this.appTipsTv = appTipsTv;
    this.appVersion = appVersion;
    this.comments = comments;
    this.emptyLayout = emptyLayout;
    this.headerLayout = headerLayout;
    this.labelAppScore = labelAppScore;
    this.moduleNestScroll = moduleNestScroll;
    this.previewLabel = previewLabel;
    this.progressButton = progressButton;
    this.recyclerView = recyclerView;
    this.tipsLayout = tipsLayout;
    this.toMark = toMark;
    this.toolbar = toolbar;
    this.toolbarProgressButton = toolbarProgressButton;
    this.toolbarTitle = toolbarTitle;
    this.viewAll = viewAll;
    this.wantComment = wantComment;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModuleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModuleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that bind receives the inflated CoordinatorLayout and
    // not parent. When attachToParent is true, parent must be non-null, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.activity_module_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModuleDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each lookup sets id before calling findViewById, which searches the root and its
    // descendants. On the first null the block is left with id still naming that view. For
    // example, if app_icon and toolbar are both absent, the four lookups before app_icon succeed,
    // the fifth fails, and only app_icon is reported; later IDs are never checked.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.app_coll_bar_layout;
      CollapsingToolbarLayout appCollBarLayout = rootView.findViewById(id);
      if (appCollBarLayout == null) {
        break missingId;
      }

      id = R.id.app_comment_count;
      TextView appCommentCount = rootView.findViewById(id);
      if (appCommentCount == null) {
        break missingId;
      }

      id = R.id.app_comment_layout;
      RelativeLayout appCommentLayout = rootView.findViewById(id);
      if (appCommentLayout == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_info;
      TextView appInfo = rootView.findViewById(id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_score;
      TextView appScore = rootView.findViewById(id);
      if (appScore == null) {
        break missingId;
      }

      id = R.id.app_score_bar;
      RatingBar appScoreBar = rootView.findViewById(id);
      if (appScoreBar == null) {
        break missingId;
      }

      id = R.id.app_score_layout;
      RelativeLayout appScoreLayout = rootView.findViewById(id);
      if (appScoreLayout == null) {
        break missingId;
      }

      id = R.id.app_size;
      TextView appSize = rootView.findViewById(id);
      if (appSize == null) {
        break missingId;
      }

      id = R.id.app_tips_tv;
      TextView appTipsTv = rootView.findViewById(id);
      if (appTipsTv == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = rootView.findViewById(id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.comments;
      RecyclerView comments = rootView.findViewById(id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      McEmptyLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.label_app_score;
      TextView labelAppScore = rootView.findViewById(id);
      if (labelAppScore == null) {
        break missingId;
      }

      id = R.id.module_nest_scroll;
      NestedScrollView moduleNestScroll = rootView.findViewById(id);
      if (moduleNestScroll == null) {
        break missingId;
      }

      id = R.id.preview_label;
      TextView previewLabel = rootView.findViewById(id);
      if (previewLabel == null) {
        break missingId;
      }

      id = R.id.progress_button;
      ProgressButton2 progressButton = rootView.findViewById(id);
      if (progressButton == null) {
        break missingId;
      }

      // This ID is camel-case, unlike the snake_case IDs around it, so it must be referenced
      // exactly as R.id.recyclerView if the layout entry is renamed.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tips_layout;
      RelativeLayout tipsLayout = rootView.findViewById(id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.to_mark;
      TextView toMark = rootView.findViewById(id);
      if (toMark == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_progress_button;
      ProgressButton2 toolbarProgressButton = rootView.findViewById(id);
      if (toolbarProgressButton == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.view_all;
      AppCompatTextView viewAll = rootView.findViewById(id);
      if (viewAll == null) {
        break missingId;
      }

      id = R.id.want_comment;
      TextView wantComment = rootView.findViewById(id);
      if (wantComment == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups returned non-null. The cast requires the root
      // to be a CoordinatorLayout; any other root type throws ClassCastException here.
      return new ActivityModuleDetailBinding((CoordinatorLayout) rootView, appBarLayout,
          appCollBarLayout, appCommentCount, appCommentLayout, appIcon, appInfo, appName, appScore,
          appScoreBar, appScoreLayout, appSize, appTipsTv, appVersion, comments, emptyLayout,
          headerLayout, labelAppScore, moduleNestScroll, previewLabel, progressButton, recyclerView,
          tipsLayout, toMark, toolbar, toolbarProgressButton, toolbarTitle, viewAll, wantComment);
    }
    // getResourceName turns the failed numeric ID into a full resource name of the form
    // package:id/entry, so the message points at the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
