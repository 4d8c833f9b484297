/*
 * Binds view_im_authkey, a RelativeLayout holding one AppCompatEditText with id authkey. inflate
 * builds the tree and passes it to bind, which requires that field and casts the root. The binding
 * then exposes the edit field directly.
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

public final class ViewImAuthkeyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText authkey;

  private ViewImAuthkeyBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText authkey) {
    this.rootView = rootView;
    this.authkey = authkey;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImAuthkeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImAuthkeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, addView needs a non-null parent. With false, the caller adds the
    // returned root itself.
    View root = inflater.inflate(R.layout.view_im_authkey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImAuthkeyBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error report with its id.
    int id;
    missingId: {
      id = R.id.authkey;
      // This is the only required child. If it is absent, the break leads to the exception naming
      // authkey. If the id belongs to a view that is not an AppCompatEditText, the assignment
      // throws ClassCastException instead.
      AppCompatEditText authkey = rootView.findViewById(id);
      if (authkey == null) {
        break missingId;
      }

      return new ViewImAuthkeyBinding((RelativeLayout) rootView, authkey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
