/*
 * Binds one link item: an icon and a name text inside a LinearLayout root. inflate creates the
 * item and optionally attaches it, and bind looks up the two children so callers can set the icon
 * and text directly.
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

public final class PStartLoginHrefItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by R.id.icon. findViewById also matches the root itself if the root carries that ID.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvHrefName;

  private PStartLoginHrefItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView tvHrefName) {
    this.rootView = rootView;
    this.icon = icon;
    this.tvHrefName = tvHrefName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PStartLoginHrefItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When inflating many items into one container, passing it as parent gives each item that
   * container's layout params. attachToParent true then appends each item to the parent's
   * children.
   */
  @NonNull
  public static PStartLoginHrefItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_start_login_href_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PStartLoginHrefItemBinding bind(@NonNull View rootView) {
    int id;
    // icon is checked before tv_href_name, so with both missing only icon is reported.
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_href_name;
      TextView tvHrefName = rootView.findViewById(id);
      if (tvHrefName == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the item layout's root has that type.
      return new PStartLoginHrefItemBinding((LinearLayout) rootView, icon, tvHrefName);
    }
    // The message carries the resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
