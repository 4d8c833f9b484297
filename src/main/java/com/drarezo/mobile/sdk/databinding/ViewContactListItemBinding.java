/*
 * Binds view_contact_list_item, a row whose root is a SwipeLayout from the daimajia swipe library.
 * The inflate overloads inflate the layout and hand the root to bind. bind finds nine child ids,
 * takes the root itself as the swipe field, and builds the binding or throws naming the first
 * missing id. Because swipe and getRoot refer to the same SwipeLayout, code that drives the swipe
 * and code that adds the row to a list work on one object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.mobile.sdk.R;

/**
 * Holds view references only and keeps no swipe state of its own.
 */
public final class ViewContactListItemBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final LinearLayout contactAction;

  @NonNull
  public final ImageButton contactChat;

  @NonNull
  public final TextView contactSubtitle;

  @NonNull
  public final ImageButton contactTel;

  @NonNull
  public final TextView contactTitle;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView delTv;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final RelativeLayout headImageLayout;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final SwipeLayout swipe;

  /**
   * swipe is passed separately, but bind always gives it the root, so the first and last arguments
   * are the same reference.
   */
  private ViewContactListItemBinding(@NonNull SwipeLayout rootView,
      @NonNull LinearLayout contactAction, @NonNull ImageButton contactChat,
      @NonNull TextView contactSubtitle, @NonNull ImageButton contactTel,
      @NonNull TextView contactTitle, @NonNull RelativeLayout container, @NonNull TextView delTv,
      @NonNull ImageView headImage, @NonNull RelativeLayout headImageLayout,
      @NonNull SwipeLayout swipe) {
    this.rootView = rootView;
    this.contactAction = contactAction;
    this.contactChat = contactChat;
    this.contactSubtitle = contactSubtitle;
    this.contactTel = contactTel;
    this.contactTitle = contactTitle;
    this.container = container;
    this.delTv = delTv;
    this.headImage = headImage;
    this.headImageLayout = headImageLayout;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below does the attaching, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_contact_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The nine lookups run in this fixed order. If contact_tel and head_image are both absent,
      // only contact_tel appears in the message.
      id = R.id.contact_action;
      LinearLayout contactAction = rootView.findViewById(id);
      if (contactAction == null) {
        break missingId;
      }

      id = R.id.contact_chat;
      ImageButton contactChat = rootView.findViewById(id);
      if (contactChat == null) {
        break missingId;
      }

      id = R.id.contact_subtitle;
      TextView contactSubtitle = rootView.findViewById(id);
      if (contactSubtitle == null) {
        break missingId;
      }

      id = R.id.contact_tel;
      ImageButton contactTel = rootView.findViewById(id);
      if (contactTel == null) {
        break missingId;
      }

      id = R.id.contact_title;
      TextView contactTitle = rootView.findViewById(id);
      if (contactTitle == null) {
        break missingId;
      }

      // container is a child found by id, unlike the root, which is never looked up.
      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.del_tv;
      TextView delTv = rootView.findViewById(id);
      if (delTv == null) {
        break missingId;
      }

      id = R.id.head_image;
      ImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.head_image_layout;
      RelativeLayout headImageLayout = rootView.findViewById(id);
      if (headImageLayout == null) {
        break missingId;
      }

      // No findViewById call happens here, so no id can be missing for swipe. A root that is not a
      // SwipeLayout throws ClassCastException at this cast.
      SwipeLayout swipe = (SwipeLayout) rootView;

      return new ViewContactListItemBinding((SwipeLayout) rootView, contactAction, contactChat,
          contactSubtitle, contactTel, contactTitle, container, delTv, headImage, headImageLayout,
          swipe);
    }
    // Reached only by a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
