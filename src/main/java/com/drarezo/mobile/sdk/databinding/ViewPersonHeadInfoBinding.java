/*
 * Binds the view_person_head_info layout, whose root is a LinearLayout, to typed references for
 * its fourteen named child views, so callers reach them through fields instead of repeated
 * lookups. Callers either inflate the layout with one of the inflate overloads, which both end in
 * bind, or pass an already inflated root straight to bind. bind resolves every child once, in a
 * fixed order. It builds the immutable holder only when all fourteen are found, and otherwise
 * throws naming the first id it could not find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sticker.emojicon.EmojiconTextView;

/**
 * Every field is final and set once by the private constructor, so an instance always refers to
 * the same views, and instances only come from bind.
 */
public final class ViewPersonHeadInfoBinding implements ViewBinding {
  /**
   * Held privately and handed out through getRoot with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView actionMore;

  @NonNull
  public final TextView authTv;

  @NonNull
  public final FrameLayout flQrShare;

  @NonNull
  public final ImageView imgModifyMyHead;

  @NonNull
  public final ImageView imgRightArrow;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final ImageView navHeadImg;

  @NonNull
  public final TextView navName;

  @NonNull
  public final AppCompatImageView navQrCode;

  @NonNull
  public final ImageView navSex;

  /**
   * bind casts the view found under nav_signature to EmojiconTextView, so the layout must declare
   * that class for this id, or bind fails with ClassCastException.
   */
  @NonNull
  public final EmojiconTextView navSignature;

  @NonNull
  public final RelativeLayout shareRl;

  @NonNull
  public final RelativeLayout viewBack;

  @NonNull
  public final LinearLayout viewPersonalInfo;

  /**
   * Private so that only bind, after every lookup has succeeded, can create an instance; it stores
   * the references without checking them again.
   */
  private ViewPersonHeadInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView actionMore, @NonNull TextView authTv,
      @NonNull FrameLayout flQrShare, @NonNull ImageView imgModifyMyHead,
      @NonNull ImageView imgRightArrow, @NonNull LinearLayout llName, @NonNull ImageView navHeadImg,
      @NonNull TextView navName, @NonNull AppCompatImageView navQrCode, @NonNull ImageView navSex,
      @NonNull EmojiconTextView navSignature, @NonNull RelativeLayout shareRl,
      @NonNull RelativeLayout viewBack, @NonNull LinearLayout viewPersonalInfo) {
    this.rootView = rootView;
    this.actionMore = actionMore;
    this.authTv = authTv;
    this.flQrShare = flQrShare;
    this.imgModifyMyHead = imgModifyMyHead;
    this.imgRightArrow = imgRightArrow;
    this.llName = llName;
    this.navHeadImg = navHeadImg;
    this.navName = navName;
    this.navQrCode = navQrCode;
    this.navSex = navSex;
    this.navSignature = navSignature;
    this.shareRl = shareRl;
    this.viewBack = viewBack;
    this.viewPersonalInfo = viewPersonalInfo;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout because bind cast it to
   * that type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): with no parent, the root gets no parent layout
   * params and is attached nowhere.
   */
  @NonNull
  public static ViewPersonHeadInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPersonHeadInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from parent, and
    // the addView below does any attaching. When attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_person_head_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a lookup fails, the root has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Each lookup uses findViewById, which searches rootView and all its descendants, then casts to
   * the field's type; rootView itself must be a LinearLayout because of the cast in the
   * constructor call.
   */
  @NonNull
  public static ViewPersonHeadInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // id always holds the last id tried, so at a break it is the missing one. For example, if
    // action_more is found but auth_tv is not, id is R.id.auth_tv when the block is left and the
    // later lookups are skipped.
    missingId: {
      id = R.id.action_more;
      AppCompatImageView actionMore = (AppCompatImageView) rootView.findViewById(id);
      if (actionMore == null) {
        break missingId;
      }

      id = R.id.auth_tv;
      TextView authTv = (TextView) rootView.findViewById(id);
      if (authTv == null) {
        break missingId;
      }

      id = R.id.fl_qr_share;
      FrameLayout flQrShare = (FrameLayout) rootView.findViewById(id);
      if (flQrShare == null) {
        break missingId;
      }

      id = R.id.img_modify_my_head;
      ImageView imgModifyMyHead = (ImageView) rootView.findViewById(id);
      if (imgModifyMyHead == null) {
        break missingId;
      }

      id = R.id.img_right_arrow;
      ImageView imgRightArrow = (ImageView) rootView.findViewById(id);
      if (imgRightArrow == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = (LinearLayout) rootView.findViewById(id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.nav_head_img;
      ImageView navHeadImg = (ImageView) rootView.findViewById(id);
      if (navHeadImg == null) {
        break missingId;
      }

      id = R.id.nav_name;
      TextView navName = (TextView) rootView.findViewById(id);
      if (navName == null) {
        break missingId;
      }

      id = R.id.nav_qr_code;
      AppCompatImageView navQrCode = (AppCompatImageView) rootView.findViewById(id);
      if (navQrCode == null) {
        break missingId;
      }

      id = R.id.nav_sex;
      ImageView navSex = (ImageView) rootView.findViewById(id);
      if (navSex == null) {
        break missingId;
      }

      id = R.id.nav_signature;
      EmojiconTextView navSignature = (EmojiconTextView) rootView.findViewById(id);
      if (navSignature == null) {
        break missingId;
      }

      id = R.id.share_rl;
      RelativeLayout shareRl = (RelativeLayout) rootView.findViewById(id);
      if (shareRl == null) {
        break missingId;
      }

      id = R.id.view_back;
      RelativeLayout viewBack = (RelativeLayout) rootView.findViewById(id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.view_personal_info;
      LinearLayout viewPersonalInfo = (LinearLayout) rootView.findViewById(id);
      if (viewPersonalInfo == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null, so every @NonNull field of the
      // new instance really is non-null.
      return new ViewPersonHeadInfoBinding((LinearLayout) rootView, actionMore, authTv, flQrShare,
          imgModifyMyHead, imgRightArrow, llName, navHeadImg, navName, navQrCode, navSex,
          navSignature, shareRl, viewBack, viewPersonalInfo);
    }
    // getResourceName turns the id into a name of the form package:id/auth_tv for the message; it
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view is reported here at bind time, instead of as a null field on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
