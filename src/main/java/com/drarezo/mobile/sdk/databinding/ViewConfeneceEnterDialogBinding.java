/*
 * Wraps the conference-entry dialog layout: a LinearLayout root with one image view and three text
 * views. inflate creates the tree from R.layout.view_confenece_enter_dialog, and bind looks up the
 * four children once. bind fails with a NullPointerException naming the first absent ID. Callers
 * reach the children through the final fields and the root through getRoot.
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

public final class ViewConfeneceEnterDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView conferenceEnter;

  @NonNull
  public final ImageView conferenceHead;

  @NonNull
  public final TextView conferenceIgnore;

  @NonNull
  public final TextView conferenceTip;

  private ViewConfeneceEnterDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView conferenceEnter, @NonNull ImageView conferenceHead,
      @NonNull TextView conferenceIgnore, @NonNull TextView conferenceTip) {
    this.rootView = rootView;
    this.conferenceEnter = conferenceEnter;
    this.conferenceHead = conferenceHead;
    this.conferenceIgnore = conferenceIgnore;
    this.conferenceTip = conferenceTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConfeneceEnterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false). The root is returned unattached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConfeneceEnterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Attaching inside inflate would return the
    // parent instead of the inflated root, so it is applied below with addView and bind always
    // receives the root.
    View root = inflater.inflate(R.layout.view_confenece_enter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfeneceEnterDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is enter, head, ignore, tip. If head and tip are both missing, id stops at
    // R.id.conference_head and only that name is reported.
    missingId: {
      id = R.id.conference_enter;
      TextView conferenceEnter = rootView.findViewById(id);
      if (conferenceEnter == null) {
        break missingId;
      }

      id = R.id.conference_head;
      ImageView conferenceHead = rootView.findViewById(id);
      if (conferenceHead == null) {
        break missingId;
      }

      id = R.id.conference_ignore;
      TextView conferenceIgnore = rootView.findViewById(id);
      if (conferenceIgnore == null) {
        break missingId;
      }

      id = R.id.conference_tip;
      TextView conferenceTip = rootView.findViewById(id);
      if (conferenceTip == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires the root to be a
      // LinearLayout.
      return new ViewConfeneceEnterDialogBinding((LinearLayout) rootView, conferenceEnter,
          conferenceHead, conferenceIgnore, conferenceTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
