/*
 * Binds the label layout, a ConstraintLayout root with an image, its LinearLayout container, a
 * like count text, a line view and a label text, to typed fields. The inflate overloads build the
 * tree and pass it to bind, which resolves the children in a fixed order and fails on the first
 * absent one. The root is also exposed as meLabelLl, so that field and getRoot return the same
 * object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class LabelMeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView labelImg;

  @NonNull
  public final LinearLayout labelImgLin;

  @NonNull
  public final TextView labelLikeNum;

  @NonNull
  public final View lineLabel;

  /**
   * Filled from the root itself rather than by id lookup, so it never triggers the missing-view
   * error.
   */
  @NonNull
  public final ConstraintLayout meLabelLl;

  @NonNull
  public final TextView meLabelTv;

  private LabelMeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView labelImg,
      @NonNull LinearLayout labelImgLin, @NonNull TextView labelLikeNum, @NonNull View lineLabel,
      @NonNull ConstraintLayout meLabelLl, @NonNull TextView meLabelTv) {
    this.rootView = rootView;
    this.labelImg = labelImg;
    this.labelImgLin = labelImgLin;
    this.labelLikeNum = labelLikeNum;
    this.lineLabel = lineLabel;
    this.meLabelLl = meLabelLl;
    this.meLabelTv = meLabelTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater only borrows parent for layout params; attachToParent true requires a non-null
    // parent for addView below.
    View root = inflater.inflate(R.layout.label_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelMeBinding bind(@NonNull View rootView) {
    int id;
    // id names the last lookup tried: with label_img and label_img_lin found but label_like_num
    // absent, the message names label_like_num and later views are not checked.
    missingId: {
      id = R.id.label_img;
      ImageView labelImg = rootView.findViewById(id);
      if (labelImg == null) {
        break missingId;
      }

      id = R.id.label_img_lin;
      LinearLayout labelImgLin = rootView.findViewById(id);
      if (labelImgLin == null) {
        break missingId;
      }

      id = R.id.label_like_num;
      TextView labelLikeNum = rootView.findViewById(id);
      if (labelLikeNum == null) {
        break missingId;
      }

      id = R.id.line_label;
      View lineLabel = rootView.findViewById(id);
      if (lineLabel == null) {
        break missingId;
      }

      // This cast runs before me_label_tv is looked up, so a root that is not a ConstraintLayout
      // throws ClassCastException here; id is left unchanged because no lookup is involved.
      ConstraintLayout meLabelLl = (ConstraintLayout) rootView;

      id = R.id.me_label_tv;
      TextView meLabelTv = rootView.findViewById(id);
      if (meLabelTv == null) {
        break missingId;
      }

      return new LabelMeBinding((ConstraintLayout) rootView, labelImg, labelImgLin, labelLikeNum,
          lineLabel, meLabelLl, meLabelTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
