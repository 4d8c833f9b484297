/*
 * Wraps the custom action bar layout in one object that holds typed, final references to its
 * views, so callers need no repeated lookups. Both inflate overloads end in bind, and bind can
 * also be called on a root inflated elsewhere. Bind finds each child by id, requires all of them
 * to be present, and passes them to the private constructor. The root must be a RelativeLayout,
 * and nothing is looked up again later, so a binding stays tied to the one view tree it was built
 * from.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewCustomActionbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton actionbarBack;

  /**
   * Same object as the root: bind takes it from the cast root instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final TextView actionbarLeftText;

  @NonNull
  public final TextView actionbarTitle;

  @NonNull
  public final TextView actionbarTitle2;

  @NonNull
  public final TextView actionbarTitleRight;

  @NonNull
  public final LinearLayout actionbarTools;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final LinearLayout llTitle;

  private ViewCustomActionbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton actionbarBack, @NonNull RelativeLayout actionbarLayout,
      @NonNull TextView actionbarLeftText, @NonNull TextView actionbarTitle,
      @NonNull TextView actionbarTitle2, @NonNull TextView actionbarTitleRight,
      @NonNull LinearLayout actionbarTools, @NonNull View bottomLine,
      @NonNull LinearLayout llTitle) {
    this.rootView = rootView;
    this.actionbarBack = actionbarBack;
    this.actionbarLayout = actionbarLayout;
    this.actionbarLeftText = actionbarLeftText;
    this.actionbarTitle = actionbarTitle;
    this.actionbarTitle2 = actionbarTitle2;
    this.actionbarTitleRight = actionbarTitleRight;
    this.actionbarTools = actionbarTools;
    this.bottomLine = bottomLine;
    this.llTitle = llTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout attributes have no parent to turn them into
   * LayoutParams, so whoever adds the view must supply them.
   */
  @NonNull
  public static ViewCustomActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that LayoutParams can be built for it. Attaching is left to
    // addView below so that bind always gets the layout's root, because inflating with attach set
    // returns the parent instead.
    View root = inflater.inflate(R.layout.view_custom_actionbar, parent, false);
    // If attachToParent is true, a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomActionbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.actionbar_back;
      ImageButton actionbarBack = rootView.findViewById(id);
      if (actionbarBack == null) {
        break missingId;
      }

      // The cast comes before the remaining lookups, so a root that is not a RelativeLayout fails
      // with ClassCastException after only actionbar_back has been checked.
      RelativeLayout actionbarLayout = (RelativeLayout) rootView;

      id = R.id.actionbar_left_text;
      TextView actionbarLeftText = rootView.findViewById(id);
      if (actionbarLeftText == null) {
        break missingId;
      }

      id = R.id.actionbar_title;
      TextView actionbarTitle = rootView.findViewById(id);
      if (actionbarTitle == null) {
        break missingId;
      }

      id = R.id.actionbar_title2;
      TextView actionbarTitle2 = rootView.findViewById(id);
      if (actionbarTitle2 == null) {
        break missingId;
      }

      id = R.id.actionbar_title_right;
      TextView actionbarTitleRight = rootView.findViewById(id);
      if (actionbarTitleRight == null) {
        break missingId;
      }

      id = R.id.actionbar_tools;
      LinearLayout actionbarTools = rootView.findViewById(id);
      if (actionbarTools == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      return new ViewCustomActionbarBinding((RelativeLayout) rootView, actionbarBack,
          actionbarLayout, actionbarLeftText, actionbarTitle, actionbarTitle2, actionbarTitleRight,
          actionbarTools, bottomLine, llTitle);
    }
    // Here id still holds the lookup that failed. For example, if actionbar_back is found but
    // actionbar_left_text is not, the message names actionbar_left_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
