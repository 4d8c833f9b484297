/*
 * Binds the item_choose_wps_send resource, a LinearLayout row with an icon and two text views for
 * a file name and size. Either inflate overload ends in bind, which resolves file_name, file_size
 * and iv_icon in that order. It returns a binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first missing ID. Holding the binding avoids repeating
 * findViewById each time these views are needed.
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
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ItemChooseWpsSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final ImageView ivIcon;

  private ItemChooseWpsSendBinding(@NonNull LinearLayout rootView, @NonNull TextView fileName,
      @NonNull TextView fileSize, @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseWpsSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseWpsSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attachment off gives the row layout params from the
    // parent. attachToParent true requires a non-null parent, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_choose_wps_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseWpsSendBinding bind(@NonNull View rootView) {
    int id;
    // If file_name exists but file_size does not, the block is left with id set to R.id.file_size,
    // and iv_icon is never searched.
    missingId: {
      id = R.id.file_name;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_size;
      TextView fileSize = rootView.findViewById(id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all three lookups, and a root of another type
      // throws ClassCastException.
      return new ItemChooseWpsSendBinding((LinearLayout) rootView, fileName, fileSize, ivIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
