/*
 * Binds the contact card layout, p_contacts_layout_contact_card, a CardView holding a close
 * action, a logo, a head image and two text lines. Inflating always goes through bind. bind
 * confirms each of the five child ids before it builds the binding, so no field of an instance is
 * null.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PContactsLayoutContactCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView actionClose;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView profileHead;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profilePosition;

  private PContactsLayoutContactCardBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView actionClose, @NonNull ImageView logo,
      @NonNull ImageView profileHead, @NonNull TextView profileName,
      @NonNull TextView profilePosition) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.logo = logo;
    this.profileHead = profileHead;
    this.profileName = profileName;
    this.profilePosition = profilePosition;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsLayoutContactCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card gets no layout params from a parent until the caller
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsLayoutContactCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only supplies layout params; attaching happens below
    // and only on request.
    View root = inflater.inflate(R.layout.p_contacts_layout_contact_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Child ids are checked in the order action_close, logo, profile_head, profile_name,
   * profile_position. The first that is missing is the one reported.
   */
  @NonNull
  public static PContactsLayoutContactCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.action_close;
      AppCompatImageView actionClose = rootView.findViewById(id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.profile_head;
      ImageView profileHead = rootView.findViewById(id);
      if (profileHead == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = rootView.findViewById(id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_position;
      TextView profilePosition = rootView.findViewById(id);
      if (profilePosition == null) {
        break missingId;
      }

      // The CardView cast happens only after all children are found, and it fails with
      // ClassCastException for another root type.
      return new PContactsLayoutContactCardBinding((CardView) rootView, actionClose, logo,
          profileHead, profileName, profilePosition);
    }
    // Converts the failing id to its resource name, so the message is readable instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
