/*
 * Binds the new-version tip layout to final public fields. The layout is a RelativeLayout with a
 * background image, cancel and ok McButtons, and five text views for content, top tips, tips,
 * title and version. Both inflate overloads end in bind, which finds all eight children up front.
 * A binding therefore only exists with every child present, and callers can use the fields without
 * null checks.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class ViewAppNewVersionTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final McButton cancelBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView dialogTipsTop;

  @NonNull
  public final McButton okBtn;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView versionTv;

  private ViewAppNewVersionTipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bg,
      @NonNull McButton cancelBtn, @NonNull TextView content, @NonNull TextView dialogTipsTop,
      @NonNull McButton okBtn, @NonNull TextView tips, @NonNull TextView title,
      @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.bg = bg;
    this.cancelBtn = cancelBtn;
    this.content = content;
    this.dialogTipsTop = dialogTipsTop;
    this.okBtn = okBtn;
    this.tips = tips;
    this.title = title;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppNewVersionTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppNewVersionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout parameters without adding the
    // view. The addView below does the attaching and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_app_new_version_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppNewVersionTipBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // The eight lookups run in declared order and stop at the first null. If bg, cancel_btn and
    // content are found but dialog_tips_top is missing, id is left at R.id.dialog_tips_top, and
    // that is the only name reported.
    missingId: {
      id = R.id.bg;
      ImageView bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      McButton cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialog_tips_top;
      TextView dialogTipsTop = rootView.findViewById(id);
      if (dialogTipsTop == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      McButton okBtn = rootView.findViewById(id);
      if (okBtn == null) {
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

      id = R.id.version_tv;
      TextView versionTv = rootView.findViewById(id);
      if (versionTv == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found. A root of another type
      // therefore passes all lookups and then fails here with a ClassCastException.
      return new ViewAppNewVersionTipBinding((RelativeLayout) rootView, bg, cancelBtn, content,
          dialogTipsTop, okBtn, tips, title, versionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
