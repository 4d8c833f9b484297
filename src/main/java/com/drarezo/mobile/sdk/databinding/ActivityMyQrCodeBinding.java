/*
 * Binds the activity_my_qr_code layout, whose root is a FrameLayout, to ten typed child fields:
 * images, texts, two McButton views, a ConstraintLayout and a CardView. Both inflate overloads
 * create the view tree and end in bind, which looks up each child by ID in a fixed order. It
 * either builds the binding or throws for the first ID it cannot find. The fields are final, so
 * each instance keeps the same views for its whole lifetime.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class ActivityMyQrCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView headerBg;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  /**
   * Here qrcode is an ImageView, while ActivityMyInfoBinding types the same R.id.qrcode as a
   * ConstraintLayout; each bind searches only within the root it is given, so the two do not
   * conflict.
   */
  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final ConstraintLayout qrcodeArea;

  @NonNull
  public final McButton saveBtn;

  @NonNull
  public final McButton shareBtn;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final CardView viewQrCode;

  private ActivityMyQrCodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView headerBg,
      @NonNull ImageView icon, @NonNull ImageView logo, @NonNull TextView name,
      @NonNull ImageView qrcode, @NonNull ConstraintLayout qrcodeArea, @NonNull McButton saveBtn,
      @NonNull McButton shareBtn, @NonNull TextView tvTips, @NonNull CardView viewQrCode) {
    this.rootView = rootView;
    this.headerBg = headerBg;
    this.icon = icon;
    this.logo = logo;
    this.name = name;
    this.qrcode = qrcode;
    this.qrcodeArea = qrcodeArea;
    this.saveBtn = saveBtn;
    this.shareBtn = shareBtn;
    this.tvTips = tvTips;
    this.viewQrCode = viewQrCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root because it is told not to attach; parent only supplies
    // layout parameters, and addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyQrCodeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.header_bg;
      ImageView headerBg = rootView.findViewById(id);
      if (headerBg == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = rootView.findViewById(id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.qrcode_area;
      ConstraintLayout qrcodeArea = rootView.findViewById(id);
      if (qrcodeArea == null) {
        break missingId;
      }

      id = R.id.save_btn;
      // The found view is cast to McButton on assignment, so a view of another class with this ID
      // throws ClassCastException instead of the missing-view error.
      McButton saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.share_btn;
      McButton shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_qr_code;
      CardView viewQrCode = rootView.findViewById(id);
      if (viewQrCode == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only at this point, so a wrong root type is reported only
      // after all ten lookups have succeeded.
      return new ActivityMyQrCodeBinding((FrameLayout) rootView, headerBg, icon, logo, name, qrcode,
          qrcodeArea, saveBtn, shareBtn, tvTips, viewQrCode);
    }
    // id still holds the ID of the failed lookup; for example, it is R.id.logo if header_bg and
    // icon were found but logo was not, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
