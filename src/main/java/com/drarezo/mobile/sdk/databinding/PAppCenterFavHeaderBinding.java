/*
 * Holds typed references to the fifteen views of the p_app_center_fav_header layout, whose root is
 * a RelativeLayout. Both inflate overloads inflate that layout detached, attach it by hand if
 * asked, and then call bind. bind resolves every child by id in a fixed order and passes them all
 * to the private constructor. Callers with a tree that is already inflated can call bind directly.
 * All fields are final, and a tree missing any id throws rather than producing a partial binding.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class PAppCenterFavHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final McButton btnAdd;

  @NonNull
  public final TextView commonMsg;

  @NonNull
  public final TextView favCommon;

  @NonNull
  public final TextView favCount;

  @NonNull
  public final ImageView favIv1;

  @NonNull
  public final ImageView favIv2;

  @NonNull
  public final ImageView favIv3;

  @NonNull
  public final ImageView favIv4;

  @NonNull
  public final ImageView favIv5;

  @NonNull
  public final ImageView favIv6;

  @NonNull
  public final ImageView favIv7;

  @NonNull
  public final ImageView favIv8;

  @NonNull
  public final LinearLayout favLayout;

  @NonNull
  public final RelativeLayout favTitleRl;

  @NonNull
  public final RelativeLayout setLayout;

  private PAppCenterFavHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull McButton btnAdd, @NonNull TextView commonMsg, @NonNull TextView favCommon,
      @NonNull TextView favCount, @NonNull ImageView favIv1, @NonNull ImageView favIv2,
      @NonNull ImageView favIv3, @NonNull ImageView favIv4, @NonNull ImageView favIv5,
      @NonNull ImageView favIv6, @NonNull ImageView favIv7, @NonNull ImageView favIv8,
      @NonNull LinearLayout favLayout, @NonNull RelativeLayout favTitleRl,
      @NonNull RelativeLayout setLayout) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.commonMsg = commonMsg;
    this.favCommon = favCommon;
    this.favCount = favCount;
    this.favIv1 = favIv1;
    this.favIv2 = favIv2;
    this.favIv3 = favIv3;
    this.favIv4 = favIv4;
    this.favIv5 = favIv5;
    this.favIv6 = favIv6;
    this.favIv7 = favIv7;
    this.favIv8 = favIv8;
    this.favLayout = favLayout;
    this.favTitleRl = favTitleRl;
    this.setLayout = setLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppCenterFavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root has no parent and gets no
    // parent-made layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppCenterFavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root rather than the parent; the
    // parent only supplies layout params. Attaching then happens through addView, which throws
    // NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.p_app_center_fav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppCenterFavHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The order of these lookups decides which id the error names. For example, with both
      // fav_iv3 and fav_layout absent, fav_iv3 is reported, because it is looked up first.
      id = R.id.btn_add;
      McButton btnAdd = (McButton) rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.common_msg;
      TextView commonMsg = (TextView) rootView.findViewById(id);
      if (commonMsg == null) {
        break missingId;
      }

      id = R.id.fav_common;
      TextView favCommon = (TextView) rootView.findViewById(id);
      if (favCommon == null) {
        break missingId;
      }

      id = R.id.fav_count;
      TextView favCount = (TextView) rootView.findViewById(id);
      if (favCount == null) {
        break missingId;
      }

      // The eight image lookups run from fav_iv1 through fav_iv8, one id each. A layout holding
      // fewer than eight of them cannot be bound.
      id = R.id.fav_iv1;
      ImageView favIv1 = (ImageView) rootView.findViewById(id);
      if (favIv1 == null) {
        break missingId;
      }

      id = R.id.fav_iv2;
      ImageView favIv2 = (ImageView) rootView.findViewById(id);
      if (favIv2 == null) {
        break missingId;
      }

      id = R.id.fav_iv3;
      ImageView favIv3 = (ImageView) rootView.findViewById(id);
      if (favIv3 == null) {
        break missingId;
      }

      id = R.id.fav_iv4;
      ImageView favIv4 = (ImageView) rootView.findViewById(id);
      if (favIv4 == null) {
        break missingId;
      }

      id = R.id.fav_iv5;
      ImageView favIv5 = (ImageView) rootView.findViewById(id);
      if (favIv5 == null) {
        break missingId;
      }

      id = R.id.fav_iv6;
      ImageView favIv6 = (ImageView) rootView.findViewById(id);
      if (favIv6 == null) {
        break missingId;
      }

      id = R.id.fav_iv7;
      ImageView favIv7 = (ImageView) rootView.findViewById(id);
      if (favIv7 == null) {
        break missingId;
      }

      id = R.id.fav_iv8;
      ImageView favIv8 = (ImageView) rootView.findViewById(id);
      if (favIv8 == null) {
        break missingId;
      }

      id = R.id.fav_layout;
      LinearLayout favLayout = (LinearLayout) rootView.findViewById(id);
      if (favLayout == null) {
        break missingId;
      }

      id = R.id.fav_title_rl;
      RelativeLayout favTitleRl = (RelativeLayout) rootView.findViewById(id);
      if (favTitleRl == null) {
        break missingId;
      }

      id = R.id.set_layout;
      RelativeLayout setLayout = (RelativeLayout) rootView.findViewById(id);
      if (setLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all fifteen lookups succeed; a root of
      // another type throws ClassCastException here.
      return new PAppCenterFavHeaderBinding((RelativeLayout) rootView, btnAdd, commonMsg, favCommon,
          favCount, favIv1, favIv2, favIv3, favIv4, favIv5, favIv6, favIv7, favIv8, favLayout,
          favTitleRl, setLayout);
    }
    // Only a break reaches here, so id is the first id that was not found; getResourceName gives
    // its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
