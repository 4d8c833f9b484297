/*
 * Wraps the vCard activity layout, a RelativeLayout root, in an object with typed references to a
 * card, a bottom bar, four LinearLayouts used as call, chat, mail and SMS buttons, and a
 * RecyclerView. Both inflate overloads feed bind, which looks up all seven views in a fixed order
 * and builds the object only when every one is found. The fields are final and non-null, so code
 * holding a binding can use any of them without checking.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PContactsActivityVcardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView baseViewContent;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * The call, chat, mail and SMS controls are LinearLayouts rather than Button views, so any click
   * handling must be set on these containers.
   */
  @NonNull
  public final LinearLayout btnCall;

  @NonNull
  public final LinearLayout btnChat;

  @NonNull
  public final LinearLayout btnMail;

  @NonNull
  public final LinearLayout btnSms;

  @NonNull
  public final RecyclerView recyclerView;

  private PContactsActivityVcardBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView baseViewContent, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout btnCall, @NonNull LinearLayout btnChat, @NonNull LinearLayout btnMail,
      @NonNull LinearLayout btnSms, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.baseViewContent = baseViewContent;
    this.bottomBar = bottomBar;
    this.btnCall = btnCall;
    this.btnChat = btnChat;
    this.btnMail = btnMail;
    this.btnSms = btnSms;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsActivityVcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsActivityVcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for its layout params; the manual addView below runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.p_contacts_activity_vcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsActivityVcardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The seven lookups run in the order baseViewContent, bottom_bar, btn_call, btn_chat,
      // btn_mail, btn_sms, recyclerView, and id is set before each, so the first gap stops the
      // search. For example, if btn_mail and btn_sms are both absent, only btn_mail is reported.
      id = R.id.baseViewContent;
      CardView baseViewContent = rootView.findViewById(id);
      if (baseViewContent == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      // findViewById checks the root and all its descendants, so these views may sit at any depth
      // under the root.
      LinearLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_call;
      LinearLayout btnCall = rootView.findViewById(id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_chat;
      LinearLayout btnChat = rootView.findViewById(id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btn_mail;
      LinearLayout btnMail = rootView.findViewById(id);
      if (btnMail == null) {
        break missingId;
      }

      id = R.id.btn_sms;
      LinearLayout btnSms = rootView.findViewById(id);
      if (btnSms == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root class throws ClassCastException here,
      // after all seven lookups have succeeded.
      return new PContactsActivityVcardBinding((RelativeLayout) rootView, baseViewContent,
          bottomBar, btnCall, btnChat, btnMail, btnSms, recyclerView);
    }
    // id holds the ID of the first missing view, and getResourceName turns it into its
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
