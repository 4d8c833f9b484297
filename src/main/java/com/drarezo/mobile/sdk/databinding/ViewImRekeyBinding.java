/*
 * Binds view_im_rekey, a RelativeLayout with two AppCompatEditText fields, newKey and oldKey.
 * inflate builds the tree and calls bind, which requires both fields and casts the root. The
 * binding exposes them as final references tied to that tree.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewImRekeyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText newKey;

  @NonNull
  public final AppCompatEditText oldKey;

  private ViewImRekeyBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatEditText newKey,
      @NonNull AppCompatEditText oldKey) {
    this.rootView = rootView;
    this.newKey = newKey;
    this.oldKey = oldKey;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImRekeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImRekeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params during inflation. Adding happens afterwards, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_im_rekey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImRekeyBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error report with its id.
    int id;
    // newKey is checked before oldKey, so a layout missing both reports newKey.
    missingId: {
      id = R.id.newKey;
      AppCompatEditText newKey = rootView.findViewById(id);
      if (newKey == null) {
        break missingId;
      }

      id = R.id.oldKey;
      AppCompatEditText oldKey = rootView.findViewById(id);
      if (oldKey == null) {
        break missingId;
      }

      // The root cast comes last, after both lookups pass; a root of another type throws
      // ClassCastException.
      return new ViewImRekeyBinding((RelativeLayout) rootView, newKey, oldKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
