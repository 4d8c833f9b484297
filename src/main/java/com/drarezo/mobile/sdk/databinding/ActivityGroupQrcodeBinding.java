/*
 * Holds the views of the activity_group_qrcode layout: two ImageViews, a TextView, a
 * ConstraintLayout, two McButton instances and a LinearLayout under a FrameLayout root.
 * Construction happens only through bind, reached directly or via inflate, and requires all seven
 * ids to resolve. The fields are final, so a binding keeps pointing at the views of the tree it
 * was built from even if that tree is later detached.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class ActivityGroupQrcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final ConstraintLayout qrcodeArea;

  @NonNull
  public final McButton saveBtn;

  @NonNull
  public final McButton shareBtn;

  @NonNull
  public final LinearLayout viewQrCode;

  private ActivityGroupQrcodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull TextView name, @NonNull ImageView qrcode,
      @NonNull ConstraintLayout qrcodeArea, @NonNull McButton saveBtn, @NonNull McButton shareBtn,
      @NonNull LinearLayout viewQrCode) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.qrcode = qrcode;
    this.qrcodeArea = qrcodeArea;
    this.saveBtn = saveBtn;
    this.shareBtn = shareBtn;
    this.viewQrCode = viewQrCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's FrameLayout root, which bind casts; the parent
    // argument is used only for LayoutParams.
    View root = inflater.inflate(R.layout.activity_group_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupQrcodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow field order from icon to view_qr_code; each break leaves id at the view that
    // could not be found, and the views already found are discarded.
    missingId:
    {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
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
      McButton saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.share_btn;
      McButton shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.view_qr_code;
      LinearLayout viewQrCode = rootView.findViewById(id);
      if (viewQrCode == null) {
        break missingId;
      }

      // All seven views are non-null by this point; the root itself is cast to FrameLayout and
      // throws ClassCastException if the given view is of another class.
      return new ActivityGroupQrcodeBinding((FrameLayout) rootView, icon, name, qrcode,
          qrcodeArea, saveBtn, shareBtn, viewQrCode);
    }
    // Example: a root lacking share_btn but having everything before it ends here with id equal to
    // R.id.share_btn, so the message names share_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
