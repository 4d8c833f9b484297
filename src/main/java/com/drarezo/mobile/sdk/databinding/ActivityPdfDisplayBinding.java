/*
 * Binds the activity_pdf_display layout under a LinearLayout root: previous and next page buttons,
 * page number, amount and reload text views, a FrameLayout container and a RelativeLayout. inflate
 * turns the layout into views and passes the root to bind. bind finds each child by id in a fixed
 * order and either returns a fully populated holder or throws. Every field is non-null once
 * construction succeeds, so callers need no null checks on them.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityPdfDisplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btNext;

  @NonNull
  public final ImageButton btPre;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout relayout;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvPageno;

  @NonNull
  public final TextView tvReload;

  private ActivityPdfDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btNext, @NonNull ImageButton btPre, @NonNull FrameLayout container,
      @NonNull RelativeLayout relayout, @NonNull TextView tvAmount, @NonNull TextView tvPageno,
      @NonNull TextView tvReload) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.btPre = btPre;
    this.container = container;
    this.relayout = relayout;
    this.tvAmount = tvAmount;
    this.tvPageno = tvPageno;
    this.tvReload = tvReload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so parent's layout params apply to the root without adding it.
    // The attachToParent branch does the adding, and a null parent with attachToParent true would
    // fail at addView.
    View root = inflater.inflate(R.layout.activity_pdf_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfDisplayBinding bind(@NonNull View rootView) {
    // Set before each lookup and read only after a break, to name the missing view in the error.
    int id;
    missingId: {
      id = R.id.bt_next;
      ImageButton btNext = (ImageButton) rootView.findViewById(id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_pre;
      ImageButton btPre = (ImageButton) rootView.findViewById(id);
      if (btPre == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.relayout;
      RelativeLayout relayout = (RelativeLayout) rootView.findViewById(id);
      if (relayout == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = (TextView) rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_pageno;
      TextView tvPageno = (TextView) rootView.findViewById(id);
      if (tvPageno == null) {
        break missingId;
      }

      id = R.id.tv_reload;
      TextView tvReload = (TextView) rootView.findViewById(id);
      if (tvReload == null) {
        break missingId;
      }

      return new ActivityPdfDisplayBinding((LinearLayout) rootView, btNext, btPre, container,
          relayout, tvAmount, tvPageno, tvReload);
    }
    // Converts the numeric id back to its full resource name; if tv_reload is the first view not
    // found, the exception text ends with id/tv_reload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
