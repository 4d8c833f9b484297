/*
 * Binds the view_rich_phone layout: a LinearLayout root holding an ImageView iv_chat_phone and a
 * TextView tv_chat_phone_tip. inflate creates the tree and passes its root to bind, which finds
 * both children once and keeps them in final fields. If either is missing, no object is built and
 * an exception names the missing id.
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

public final class ViewRichPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChatPhone;

  @NonNull
  public final TextView tvChatPhoneTip;

  private ViewRichPhoneBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChatPhone,
      @NonNull TextView tvChatPhoneTip) {
    this.rootView = rootView;
    this.ivChatPhone = ivChatPhone;
    this.tvChatPhoneTip = tvChatPhoneTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRichPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRichPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters, and attaching happens through addView afterwards.
    // So attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_rich_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRichPhoneBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    // iv_chat_phone is checked before tv_chat_phone_tip, so when both are absent the message names
    // iv_chat_phone.
    missingId: {
      id = R.id.iv_chat_phone;
      ImageView ivChatPhone = (ImageView) rootView.findViewById(id);
      if (ivChatPhone == null) {
        break missingId;
      }

      id = R.id.tv_chat_phone_tip;
      TextView tvChatPhoneTip = (TextView) rootView.findViewById(id);
      if (tvChatPhoneTip == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the view passed in is not a LinearLayout,
      // even though both children were found.
      return new ViewRichPhoneBinding((LinearLayout) rootView, ivChatPhone, tvChatPhoneTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
