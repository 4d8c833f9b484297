/*
 * Binds the action bar layout used for the module web screen, with back and close buttons, three
 * title texts, a tools row, a bottom line and a title container. Both inflate overloads route the
 * new tree's root into bind. Bind looks up each child by id, checking them in field order, and
 * throws on the first absence, naming it. Once all are present, it passes them to the private
 * constructor. actionbarLayout is the RelativeLayout root itself, so the root is required to be of
 * that class.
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

public final class ViewCustomModulewebActionbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton actionbarBack;

  @NonNull
  public final ImageButton actionbarClose;

  /**
   * Not a separate child: bind assigns the cast root here, so it equals getRoot().
   */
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

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Private, so bind is the only path and every field is non-null.
   */
  private ViewCustomModulewebActionbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton actionbarBack, @NonNull ImageButton actionbarClose,
      @NonNull RelativeLayout actionbarLayout, @NonNull TextView actionbarTitle,
      @NonNull TextView actionbarTitle2, @NonNull TextView actionbarTitleRight,
      @NonNull LinearLayout actionbarTools, @NonNull View bottomLine,
      @NonNull LinearLayout llTitle) {
    this.rootView = rootView;
    this.actionbarBack = actionbarBack;
    this.actionbarClose = actionbarClose;
    this.actionbarLayout = actionbarLayout;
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

  @NonNull
  public static ViewCustomModulewebActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are made from the root's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomModulewebActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's root for bind. Attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.view_custom_moduleweb_actionbar, parent, false);
    // A null parent with this flag set throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * An existing tree can be passed straight here. The checks are the same whether or not inflate
   * built it.
   */
  @NonNull
  public static ViewCustomModulewebActionbarBinding bind(@NonNull View rootView) {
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

      // A ClassCastException is thrown here if the root is not a RelativeLayout, after the back
      // and close buttons have been checked.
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

      // A view under this id that is not a LinearLayout fails at the assignment with
      // ClassCastException.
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

      return new ViewCustomModulewebActionbarBinding((RelativeLayout) rootView, actionbarBack,
          actionbarClose, actionbarLayout, actionbarTitle, actionbarTitle2, actionbarTitleRight,
          actionbarTools, bottomLine, llTitle);
    }
    // For example, if only bottom_line is absent, the earlier lookups pass, id is left at
    // bottom_line, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
