/*
 * Holds typed references to the eleven views of the p_app_detail_mark layout, whose root is a
 * CoordinatorLayout. The views include a checkbox, two rating bars, a text field, a submit button
 * and a toolbar. Both inflate overloads load the layout detached, optionally attach it with
 * addView, and then call bind. bind finds every child by id before the private constructor stores
 * them in final fields. A layout lacking any of those ids throws instead of giving a partial
 * binding.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.drarezo.mobile.sdk.R;

public final class PAppDetailMarkBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CheckBox anonymous;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RatingBar appScoreBar;

  @NonNull
  public final TextView appScoreLabel;

  @NonNull
  public final EditText commentArea;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final Button submit;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RatingBar toolbarScoreBar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final TextView wordNumber;

  private PAppDetailMarkBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CheckBox anonymous, @NonNull AppBarLayout appBarLayout,
      @NonNull RatingBar appScoreBar, @NonNull TextView appScoreLabel,
      @NonNull EditText commentArea, @NonNull ConstraintLayout headerLayout,
      @NonNull Button submit, @NonNull Toolbar toolbar, @NonNull RatingBar toolbarScoreBar,
      @NonNull AppCompatTextView toolbarTitle, @NonNull TextView wordNumber) {
    this.rootView = rootView;
    this.anonymous = anonymous;
    this.appBarLayout = appBarLayout;
    this.appScoreBar = appScoreBar;
    this.appScoreLabel = appScoreLabel;
    this.commentArea = commentArea;
    this.headerLayout = headerLayout;
    this.submit = submit;
    this.toolbar = toolbar;
    this.toolbarScoreBar = toolbarScoreBar;
    this.toolbarTitle = toolbarTitle;
    this.wordNumber = wordNumber;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppDetailMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the result is a detached tree that the caller must
    // place into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppDetailMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new root instead of the parent,
    // while the parent still supplies layout params. Attaching is done afterwards with addView. A
    // true attachToParent with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.p_app_detail_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppDetailMarkBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Ids are checked in field order, and the first one missing stops the search. For example,
      // if both comment_area and toolbar are absent, only comment_area appears in the message.
      id = R.id.anonymous;
      CheckBox anonymous = (CheckBox) rootView.findViewById(id);
      if (anonymous == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.app_score_bar;
      RatingBar appScoreBar = (RatingBar) rootView.findViewById(id);
      if (appScoreBar == null) {
        break missingId;
      }

      id = R.id.app_score_label;
      TextView appScoreLabel = (TextView) rootView.findViewById(id);
      if (appScoreLabel == null) {
        break missingId;
      }

      id = R.id.comment_area;
      EditText commentArea = (EditText) rootView.findViewById(id);
      if (commentArea == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = (ConstraintLayout) rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = (Button) rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_score_bar;
      RatingBar toolbarScoreBar = (RatingBar) rootView.findViewById(id);
      if (toolbarScoreBar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      // The cast to AppCompatTextView throws ClassCastException if the view found under
      // toolbar_title is not that class or a subclass.
      AppCompatTextView toolbarTitle = (AppCompatTextView) rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.word_number;
      TextView wordNumber = (TextView) rootView.findViewById(id);
      if (wordNumber == null) {
        break missingId;
      }

      // The root cast to CoordinatorLayout comes last, after all eleven lookups have passed;
      // another root type throws ClassCastException.
      return new PAppDetailMarkBinding((CoordinatorLayout) rootView, anonymous, appBarLayout,
          appScoreBar, appScoreLabel, commentArea, headerLayout, submit, toolbar, toolbarScoreBar,
          toolbarTitle, wordNumber);
    }
    // Only reachable through a break, so id holds the id that failed; getResourceName expands it
    // into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
