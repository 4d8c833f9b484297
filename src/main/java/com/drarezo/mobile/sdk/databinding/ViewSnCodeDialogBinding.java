/*
 * Binds the view_sn_code_dialog layout: a LinearLayout root holding two text views and two
 * buttons. inflate creates the tree and hands it to bind. bind looks up sn, ssid and the two
 * buttons in that order and stops at the first missing one with a NullPointerException naming it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewSnCodeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sn;

  @NonNull
  public final TextView ssid;

  @NonNull
  public final Button stateAndComplete;

  @NonNull
  public final Button stateAndSendPacket;

  private ViewSnCodeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView sn,
      @NonNull TextView ssid, @NonNull Button stateAndComplete,
      @NonNull Button stateAndSendPacket) {
    this.rootView = rootView;
    this.sn = sn;
    this.ssid = ssid;
    this.stateAndComplete = stateAndComplete;
    this.stateAndSendPacket = stateAndSendPacket;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSnCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSnCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.view_sn_code_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSnCodeDialogBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the failure path can report which ID broke the chain.
    int id;
    missingId: {
      id = R.id.sn;
      TextView sn = rootView.findViewById(id);
      if (sn == null) {
        break missingId;
      }

      id = R.id.ssid;
      TextView ssid = rootView.findViewById(id);
      if (ssid == null) {
        break missingId;
      }

      id = R.id.state_and_complete;
      Button stateAndComplete = rootView.findViewById(id);
      if (stateAndComplete == null) {
        break missingId;
      }

      id = R.id.state_and_send_packet;
      Button stateAndSendPacket = rootView.findViewById(id);
      if (stateAndSendPacket == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed; a non-LinearLayout root then
      // throws ClassCastException.
      return new ViewSnCodeDialogBinding((LinearLayout) rootView, sn, ssid, stateAndComplete,
          stateAndSendPacket);
    }
    // For example, if sn and ssid were found but state_and_complete is missing, id holds
    // R.id.state_and_complete and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
