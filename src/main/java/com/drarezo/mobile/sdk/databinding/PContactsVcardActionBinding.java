/*
 * Binds the p_contacts_vcard_action layout into typed fields: an image, a remarks text, a remarks
 * container, a label and the bar itself. inflate creates the tree and passes it to bind. bind
 * resolves children in a fixed order and wraps them in an immutable holder. vcardActionBar is the
 * root view under a second name, so it and getRoot return the same ConstraintLayout. Any missing
 * looked-up child ends binding with a NullPointerException that names its id.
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

public final class PContactsVcardActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgVcardRemarks;

  @NonNull
  public final TextView mcTextVcardRemarks;

  @NonNull
  public final LinearLayout mcVcardRemarksContainer;

  @NonNull
  public final ConstraintLayout vcardActionBar;

  @NonNull
  public final TextView vcardRemarksLabel;

  private PContactsVcardActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgVcardRemarks, @NonNull TextView mcTextVcardRemarks,
      @NonNull LinearLayout mcVcardRemarksContainer, @NonNull ConstraintLayout vcardActionBar,
      @NonNull TextView vcardRemarksLabel) {
    this.rootView = rootView;
    this.imgVcardRemarks = imgVcardRemarks;
    this.mcTextVcardRemarks = mcTextVcardRemarks;
    this.mcVcardRemarksContainer = mcVcardRemarksContainer;
    this.vcardActionBar = vcardActionBar;
    this.vcardRemarksLabel = vcardRemarksLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsVcardActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root has default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsVcardActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; manual attaching below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.p_contacts_vcard_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsVcardActionBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error below with the id of the missing view.
    int id;
    missingId: {
      // Lookup order is img_vcard_remarks, mc_text_vcard_remarks, mc_vcard_remarks_container, then
      // vcard_remarks_label; id tracks the current one.
      id = R.id.img_vcard_remarks;
      ImageView imgVcardRemarks = rootView.findViewById(id);
      if (imgVcardRemarks == null) {
        break missingId;
      }

      id = R.id.mc_text_vcard_remarks;
      TextView mcTextVcardRemarks = rootView.findViewById(id);
      if (mcTextVcardRemarks == null) {
        break missingId;
      }

      id = R.id.mc_vcard_remarks_container;
      // The found view must be a LinearLayout; another view type with this id throws
      // ClassCastException at this assignment.
      LinearLayout mcVcardRemarksContainer = rootView.findViewById(id);
      if (mcVcardRemarksContainer == null) {
        break missingId;
      }

      // vcardActionBar needs no lookup and cannot be missing. The cast fails with
      // ClassCastException if the root is not a ConstraintLayout, before vcard_remarks_label is
      // searched.
      ConstraintLayout vcardActionBar = (ConstraintLayout) rootView;

      id = R.id.vcard_remarks_label;
      TextView vcardRemarksLabel = rootView.findViewById(id);
      if (vcardRemarksLabel == null) {
        break missingId;
      }

      return new PContactsVcardActionBinding((ConstraintLayout) rootView, imgVcardRemarks,
          mcTextVcardRemarks, mcVcardRemarksContainer, vcardActionBar, vcardRemarksLabel);
    }
    // For example, if all three remarks views resolve but vcard_remarks_label does not, id is
    // R.id.vcard_remarks_label and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
