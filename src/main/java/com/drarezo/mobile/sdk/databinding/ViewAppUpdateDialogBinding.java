/*
 * Binds the update dialog layout to thirteen final fields. The layout is a RelativeLayout holding
 * six text views (app size, content, textView4, tips, title, version), a background image, cancel,
 * ok and close buttons, a LinearLayout and two plain views. Instances come from the inflate
 * overloads or from bind on an existing root. bind resolves every child before the constructor
 * runs, so each field is set once and never null. The include and view2 fields are typed only as
 * View, so callers needing a narrower type must cast them.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewAppUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appSize;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final View include;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView version;

  @NonNull
  public final View view2;

  private ViewAppUpdateDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView appSize,
      @NonNull ImageView bg, @NonNull Button cancelBtn, @NonNull ImageButton closeBtn,
      @NonNull TextView content, @NonNull View include, @NonNull LinearLayout linearLayout2,
      @NonNull Button okBtn, @NonNull TextView textView4, @NonNull TextView tips,
      @NonNull TextView title, @NonNull TextView version, @NonNull View view2) {
    this.rootView = rootView;
    this.appSize = appSize;
    this.bg = bg;
    this.cancelBtn = cancelBtn;
    this.closeBtn = closeBtn;
    this.content = content;
    this.include = include;
    this.linearLayout2 = linearLayout2;
    this.okBtn = okBtn;
    this.textView4 = textView4;
    this.tips = tips;
    this.title = title;
    this.version = version;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only contributes layout parameters. The addView below
    // performs the attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_app_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppUpdateDialogBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // Thirteen lookups run in fixed order, each setting id before its null check, so the error
    // always names the first absent child. With app_size through include present but linearLayout2
    // missing, the exception names linearLayout2 and the six later ids are never looked up.
    missingId: {
      id = R.id.app_size;
      TextView appSize = rootView.findViewById(id);
      if (appSize == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.include;
      // This is looked up as a plain View, so any view type carrying the include id satisfies the
      // check.
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The cast happens only after all thirteen children are found. A root that is not a
      // RelativeLayout therefore throws ClassCastException here rather than the missing-view
      // error.
      return new ViewAppUpdateDialogBinding((RelativeLayout) rootView, appSize, bg, cancelBtn,
          closeBtn, content, include, linearLayout2, okBtn, textView4, tips, title, version, view2);
    }
    // getResourceName gives the full name of the id left by the last lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
