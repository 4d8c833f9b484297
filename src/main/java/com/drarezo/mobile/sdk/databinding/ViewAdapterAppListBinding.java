/*
 * Binds the view_adapter_app_list layout, whose root is a ConstraintLayout. The layout shows an
 * app's icon, name, description, size, new-version text and a progress button, with a LinearLayout
 * among the children. Both inflate overloads build the tree detached and attach it only on request
 * before calling bind. bind looks up seven children by id in a fixed order and stops at the first
 * one absent. That absent id is reported by its resource name.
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
import com.branoro.commonui.widget.ProgressButton2;

public final class ViewAdapterAppListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appDesc;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appSize;

  /**
   * Typed as ProgressButton2 rather than a plain view, so the lookup result is assigned to that
   * type directly.
   */
  @NonNull
  public final ProgressButton2 button;

  @NonNull
  public final ImageView icon;

  /**
   * Bound by the id linearLayout3; the field name mirrors that id.
   */
  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView newVersion;

  private ViewAdapterAppListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appDesc,
      @NonNull TextView appName, @NonNull TextView appSize, @NonNull ProgressButton2 button,
      @NonNull ImageView icon, @NonNull LinearLayout linearLayout3, @NonNull TextView newVersion) {
    this.rootView = rootView;
    this.appDesc = appDesc;
    this.appName = appName;
    this.appSize = appSize;
    this.button = button;
    this.icon = icon;
    this.linearLayout3 = linearLayout3;
    this.newVersion = newVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterAppListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here; attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_adapter_app_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterAppListBinding bind(@NonNull View rootView) {
    // Stores the id of the first missing view and breaks out of the block.
    int id;
    missingId: {
      // Lookup order is app_desc, app_name, app_size, button, icon, linearLayout3, new_version; if
      // app_size and new_version are both missing, only app_size is reported.
      TextView appDesc = rootView.findViewById(R.id.app_desc);
      if (appDesc == null) {
        id = R.id.app_desc;
        break missingId;
      }

      TextView appName = rootView.findViewById(R.id.app_name);
      if (appName == null) {
        id = R.id.app_name;
        break missingId;
      }

      TextView appSize = rootView.findViewById(R.id.app_size);
      if (appSize == null) {
        id = R.id.app_size;
        break missingId;
      }

      ProgressButton2 button = rootView.findViewById(R.id.button);
      if (button == null) {
        id = R.id.button;
        break missingId;
      }

      ImageView icon = rootView.findViewById(R.id.icon);
      if (icon == null) {
        id = R.id.icon;
        break missingId;
      }

      LinearLayout linearLayout3 = rootView.findViewById(R.id.linearLayout3);
      if (linearLayout3 == null) {
        id = R.id.linearLayout3;
        break missingId;
      }

      // Last lookup; reaching the constructor below means all seven children were found.
      TextView newVersion = rootView.findViewById(R.id.new_version);
      if (newVersion == null) {
        id = R.id.new_version;
        break missingId;
      }

      // The ConstraintLayout cast comes after every lookup, so missing children are reported
      // before a wrong root type would raise ClassCastException.
      return new ViewAdapterAppListBinding((ConstraintLayout) rootView, appDesc, appName, appSize,
          button, icon, linearLayout3, newVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, for example naming new_version when it is the only
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
