/*
 * Binds the view_contact_item layout, a RelativeLayout root holding click, icon_iv and name_tv.
 * The inflate overloads inflate it and pass the root to bind, which finds all three children or
 * throws naming the first one absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewContactItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView click;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView nameTv;

  private ViewContactItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView click,
      @NonNull ImageView iconIv, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.click = click;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, leaving the caller to add getRoot
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred to the addView below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Checked in the order click, icon_iv, name_tv; if several are missing, only the first one
      // in this order is named.
      id = R.id.click;
      ImageView click = rootView.findViewById(id);
      if (click == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = rootView.findViewById(id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException after all three
      // lookups succeed.
      return new ViewContactItemBinding((RelativeLayout) rootView, click, iconIv, nameTv);
    }
    // id still holds the lookup that came back null when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
