/*
 * Binds the view_plugin_dialog layout, a LinearLayout root containing an EditText with id
 * input_password, to a holder whose field gives direct access to that text box. inflate inflates
 * the layout, optionally attaches it, then passes the root to bind, which throws if the EditText
 * is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewPluginDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputPassword;

  private ViewPluginDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText inputPassword) {
    this.rootView = rootView;
    this.inputPassword = inputPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPluginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPluginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent without being attached, and is added to parent only
    // through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_plugin_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPluginDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // With a single lookup, id at the break is always R.id.input_password, so the error message
    // can only name that view.
    missingId: {
      id = R.id.input_password;
      EditText inputPassword = (EditText) rootView.findViewById(id);
      if (inputPassword == null) {
        break missingId;
      }

      // rootView must be a LinearLayout and the found view an EditText, or the casts throw
      // ClassCastException.
      return new ViewPluginDialogBinding((LinearLayout) rootView, inputPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
