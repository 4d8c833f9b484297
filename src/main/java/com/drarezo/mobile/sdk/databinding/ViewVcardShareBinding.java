/*
 * Binds the view_vcard_share layout, a LinearLayout whose children cover adding contacts, several
 * share targets and a cancel area. Both inflate overloads end in bind, which finds ten views by ID
 * in field order. All ten are required: the first absent one aborts binding with a
 * NullPointerException carrying its resource name, so a built instance has every field set.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewVcardShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addNewContact;

  @NonNull
  public final TextView addToExistContact;

  @NonNull
  public final ImageView mcIcShareIntoMeixin;

  @NonNull
  public final LinearLayout shareConnectLayout;

  @NonNull
  public final LinearLayout shareQqLayout;

  @NonNull
  public final LinearLayout shareWechatLayout;

  @NonNull
  public final LinearLayout storeTelephoneLayout;

  @NonNull
  public final LinearLayout viewAddContact;

  @NonNull
  public final RelativeLayout viewCancel;

  @NonNull
  public final LinearLayout viewShareContent;

  /**
   * Private; bind is the only caller, and it passes only views it has already checked are
   * non-null.
   */
  private ViewVcardShareBinding(@NonNull LinearLayout rootView, @NonNull TextView addNewContact,
      @NonNull TextView addToExistContact, @NonNull ImageView mcIcShareIntoMeixin,
      @NonNull LinearLayout shareConnectLayout, @NonNull LinearLayout shareQqLayout,
      @NonNull LinearLayout shareWechatLayout, @NonNull LinearLayout storeTelephoneLayout,
      @NonNull LinearLayout viewAddContact, @NonNull RelativeLayout viewCancel,
      @NonNull LinearLayout viewShareContent) {
    this.rootView = rootView;
    this.addNewContact = addNewContact;
    this.addToExistContact = addToExistContact;
    this.mcIcShareIntoMeixin = mcIcShareIntoMeixin;
    this.shareConnectLayout = shareConnectLayout;
    this.shareQqLayout = shareQqLayout;
    this.shareWechatLayout = shareWechatLayout;
    this.storeTelephoneLayout = storeTelephoneLayout;
    this.viewAddContact = viewAddContact;
    this.viewCancel = viewCancel;
    this.viewShareContent = viewShareContent;
  }

  /**
   * Returns the LinearLayout that inflate created or that was passed to bind; every public field
   * was found within it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVcardShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: null parent and no attachment, so there are no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVcardShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachment is wanted, so inflate returns the layout root rather
    // than the parent. addView then attaches it.
    View root = inflater.inflate(R.layout.view_vcard_share, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVcardShareBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single failure exit. Any null lookup breaks to the code after it, and
    // success returns from inside, so the throw below runs only on failure.
    missingId: {
      id = R.id.add_new_contact;
      TextView addNewContact = rootView.findViewById(id);
      if (addNewContact == null) {
        break missingId;
      }

      id = R.id.add_to_exist_contact;
      TextView addToExistContact = rootView.findViewById(id);
      if (addToExistContact == null) {
        break missingId;
      }

      id = R.id.mc_ic_share_into_meixin;
      ImageView mcIcShareIntoMeixin = rootView.findViewById(id);
      if (mcIcShareIntoMeixin == null) {
        break missingId;
      }

      id = R.id.share_connect_layout;
      LinearLayout shareConnectLayout = rootView.findViewById(id);
      if (shareConnectLayout == null) {
        break missingId;
      }

      id = R.id.share_qq_layout;
      LinearLayout shareQqLayout = rootView.findViewById(id);
      if (shareQqLayout == null) {
        break missingId;
      }

      id = R.id.share_wechat_layout;
      LinearLayout shareWechatLayout = rootView.findViewById(id);
      if (shareWechatLayout == null) {
        break missingId;
      }

      id = R.id.store_telephone_layout;
      LinearLayout storeTelephoneLayout = rootView.findViewById(id);
      if (storeTelephoneLayout == null) {
        break missingId;
      }

      id = R.id.view_add_contact;
      LinearLayout viewAddContact = rootView.findViewById(id);
      if (viewAddContact == null) {
        break missingId;
      }

      id = R.id.view_cancel;
      RelativeLayout viewCancel = rootView.findViewById(id);
      if (viewCancel == null) {
        break missingId;
      }

      id = R.id.view_share_content;
      LinearLayout viewShareContent = rootView.findViewById(id);
      if (viewShareContent == null) {
        break missingId;
      }

      // The root cast runs last, after all ten lookups; a root of another type throws
      // ClassCastException here.
      return new ViewVcardShareBinding((LinearLayout) rootView, addNewContact, addToExistContact,
          mcIcShareIntoMeixin, shareConnectLayout, shareQqLayout, shareWechatLayout,
          storeTelephoneLayout, viewAddContact, viewCancel, viewShareContent);
    }
    // id still holds the failing lookup's ID. For instance, a missing view_cancel yields a message
    // ending in the full name of R.id.view_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
