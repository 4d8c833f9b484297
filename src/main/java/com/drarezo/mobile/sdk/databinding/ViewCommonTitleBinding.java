/*
 * Wraps the title-bar layout. Its RelativeLayout root holds left and right slots, each exposed as
 * a Button, an ImageButton, an ImageView and a TextView, plus a title text, a line view and a
 * connecting-progress text. Both inflate overloads inflate R.layout.view_common_title and hand the
 * tree to bind, which finds every child once and keeps it in a final field. All eleven looked-up
 * children must exist. The title-layout field needs no lookup because it is the root itself.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewCommonTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button commonLeftBtn;

  @NonNull
  public final ImageButton commonLeftIbtn;

  @NonNull
  public final ImageView commonLeftIv;

  @NonNull
  public final TextView commonLeftTv;

  /**
   * Typed as plain View, so only View methods apply without a further cast.
   */
  @NonNull
  public final View commonLine;

  @NonNull
  public final Button commonRightBtn;

  @NonNull
  public final ImageButton commonRightIbtn;

  @NonNull
  public final ImageView commonRightIv;

  @NonNull
  public final TextView commonRightTv;

  /**
   * The same object as rootView, exposed under the layout's own ID name.
   */
  @NonNull
  public final RelativeLayout commonTitleLayout;

  @NonNull
  public final TextView commonTitleTv;

  @NonNull
  public final TextView connectingProgress;

  private ViewCommonTitleBinding(@NonNull RelativeLayout rootView, @NonNull Button commonLeftBtn,
      @NonNull ImageButton commonLeftIbtn, @NonNull ImageView commonLeftIv,
      @NonNull TextView commonLeftTv, @NonNull View commonLine, @NonNull Button commonRightBtn,
      @NonNull ImageButton commonRightIbtn, @NonNull ImageView commonRightIv,
      @NonNull TextView commonRightTv, @NonNull RelativeLayout commonTitleLayout,
      @NonNull TextView commonTitleTv, @NonNull TextView connectingProgress) {
    this.rootView = rootView;
    this.commonLeftBtn = commonLeftBtn;
    this.commonLeftIbtn = commonLeftIbtn;
    this.commonLeftIv = commonLeftIv;
    this.commonLeftTv = commonLeftTv;
    this.commonLine = commonLine;
    this.commonRightBtn = commonRightBtn;
    this.commonRightIbtn = commonRightIbtn;
    this.commonRightIv = commonRightIv;
    this.commonRightTv = commonRightTv;
    this.commonTitleLayout = commonTitleLayout;
    this.commonTitleTv = commonTitleTv;
    this.connectingProgress = connectingProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true the root is added
    // with addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_common_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the fixed order below. The first null ends the block with id still
    // holding that view's ID, so the message names only the first missing child even if several
    // are absent.
    missingId: {
      id = R.id.common_left_btn;
      // findViewById infers the target type from the variable. A view with this ID but of another
      // class throws ClassCastException here rather than yielding null.
      Button commonLeftBtn = rootView.findViewById(id);
      if (commonLeftBtn == null) {
        break missingId;
      }

      id = R.id.common_left_ibtn;
      ImageButton commonLeftIbtn = rootView.findViewById(id);
      if (commonLeftIbtn == null) {
        break missingId;
      }

      id = R.id.common_left_iv;
      ImageView commonLeftIv = rootView.findViewById(id);
      if (commonLeftIv == null) {
        break missingId;
      }

      id = R.id.common_left_tv;
      TextView commonLeftTv = rootView.findViewById(id);
      if (commonLeftTv == null) {
        break missingId;
      }

      id = R.id.common_line;
      View commonLine = rootView.findViewById(id);
      if (commonLine == null) {
        break missingId;
      }

      id = R.id.common_right_btn;
      Button commonRightBtn = rootView.findViewById(id);
      if (commonRightBtn == null) {
        break missingId;
      }

      id = R.id.common_right_ibtn;
      ImageButton commonRightIbtn = rootView.findViewById(id);
      if (commonRightIbtn == null) {
        break missingId;
      }

      id = R.id.common_right_iv;
      ImageView commonRightIv = rootView.findViewById(id);
      if (commonRightIv == null) {
        break missingId;
      }

      id = R.id.common_right_tv;
      TextView commonRightTv = rootView.findViewById(id);
      if (commonRightTv == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so this step cannot hit the missing-view path. It
      // throws ClassCastException only if the root is not a RelativeLayout.
      RelativeLayout commonTitleLayout = (RelativeLayout) rootView;

      id = R.id.common_title_tv;
      TextView commonTitleTv = rootView.findViewById(id);
      if (commonTitleTv == null) {
        break missingId;
      }

      id = R.id.connecting_progress;
      TextView connectingProgress = rootView.findViewById(id);
      if (connectingProgress == null) {
        break missingId;
      }

      return new ViewCommonTitleBinding((RelativeLayout) rootView, commonLeftBtn, commonLeftIbtn,
          commonLeftIv, commonLeftTv, commonLine, commonRightBtn, commonRightIbtn, commonRightIv,
          commonRightTv, commonTitleLayout, commonTitleTv, connectingProgress);
    }
    // Reached only through a break. getResourceName gives the full name in package:type/entry
    // form, e.g. ending in id/common_title_tv, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
