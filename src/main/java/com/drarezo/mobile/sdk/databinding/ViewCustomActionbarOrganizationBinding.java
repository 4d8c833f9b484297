/*
 * Binds the organization variant of the action bar layout: a back and a close button, titles, a
 * tools row, a bottom line and a badge view, all held as final fields. Inflate creates the view
 * tree and always hands its root to bind. Bind looks up every child by id in a fixed order, stops
 * at the first one missing, and otherwise builds the binding through the private constructor. The
 * root is required to be a RelativeLayout and doubles as actionbarLayout.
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

public final class ViewCustomActionbarOrganizationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton actionbarBack;

  @NonNull
  public final ImageButton actionbarClose;

  @NonNull
  public final RelativeLayout actionbarLayout;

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

  /**
   * Declared as plain View, so any widget class carrying this id satisfies bind.
   */
  @NonNull
  public final View hasNewBadge;

  /**
   * Reached only from bind, once all nine references are known to be non-null.
   */
  private ViewCustomActionbarOrganizationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton actionbarBack, @NonNull ImageButton actionbarClose,
      @NonNull RelativeLayout actionbarLayout, @NonNull TextView actionbarTitle,
      @NonNull TextView actionbarTitle2, @NonNull TextView actionbarTitleRight,
      @NonNull LinearLayout actionbarTools, @NonNull View bottomLine, @NonNull View hasNewBadge) {
    this.rootView = rootView;
    this.actionbarBack = actionbarBack;
    this.actionbarClose = actionbarClose;
    this.actionbarLayout = actionbarLayout;
    this.actionbarTitle = actionbarTitle;
    this.actionbarTitle2 = actionbarTitle2;
    this.actionbarTitleRight = actionbarTitleRight;
    this.actionbarTools = actionbarTools;
    this.bottomLine = bottomLine;
    this.hasNewBadge = hasNewBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static ViewCustomActionbarOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomActionbarOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the returned view is this layout's root and not the
    // parent. The caller's choice is applied through addView just after.
    View root = inflater.inflate(R.layout.view_custom_actionbar_organization, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A child found under an id but of a different class fails with ClassCastException at its
   * assignment, not with the NullPointerException below.
   */
  @NonNull
  public static ViewCustomActionbarOrganizationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.actionbar_back;
      ImageButton actionbarBack = rootView.findViewById(id);
      if (actionbarBack == null) {
        break missingId;
      }

      id = R.id.actionbar_close;
      ImageButton actionbarClose = rootView.findViewById(id);
      if (actionbarClose == null) {
        break missingId;
      }

      // No lookup here: the layout field is the root itself, cast once.
      RelativeLayout actionbarLayout = (RelativeLayout) rootView;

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

      id = R.id.has_new_badge;
      View hasNewBadge = rootView.findViewById(id);
      if (hasNewBadge == null) {
        break missingId;
      }

      return new ViewCustomActionbarOrganizationBinding((RelativeLayout) rootView, actionbarBack,
          actionbarClose, actionbarLayout, actionbarTitle, actionbarTitle2, actionbarTitleRight,
          actionbarTools, bottomLine, hasNewBadge);
    }
    // The label is left by break with id set to the first absent child, in the order checked. That
    // resource id is turned into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
