/*
 * Binds the p_session_session_action_header layout: a RelativeLayout root holding one Button,
 * action_cancel. bind finds the button and reuses the root as sessionActionMoreHeader, so that
 * field and rootView are the same instance. inflate creates the tree and delegates to bind.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionSessionActionHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionCancel;

  /**
   * Assigned from the cast root, not from a lookup, so it is always the same object as rootView.
   */
  @NonNull
  public final RelativeLayout sessionActionMoreHeader;

  private PSessionSessionActionHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionCancel, @NonNull RelativeLayout sessionActionMoreHeader) {
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.sessionActionMoreHeader = sessionActionMoreHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionSessionActionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionSessionActionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the header root for bind. The parent only shapes the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.p_session_session_action_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionSessionActionHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Only one lookup can fail, so the exception below always names action_cancel.
    missingId: {
      id = R.id.action_cancel;
      Button actionCancel = rootView.findViewById(id);
      if (actionCancel == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other type throws ClassCastException here, after
      // the button was found.
      RelativeLayout sessionActionMoreHeader = (RelativeLayout) rootView;

      return new PSessionSessionActionHeaderBinding((RelativeLayout) rootView, actionCancel,
          sessionActionMoreHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
