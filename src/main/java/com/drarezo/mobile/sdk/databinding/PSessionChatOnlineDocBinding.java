/*
 * Binds an online-document message layout to a RelativeLayout content area, description, edit and
 * name text views, and an icon. inflate requires a container, attaches the layout to it, and uses
 * that container as both the root getRoot returns and the root bind searches. bind resolves the
 * five ids in order. It returns a fully populated binding or throws a NullPointerException naming
 * the first missing id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PSessionChatOnlineDocBinding implements ViewBinding {
  private final View rootView;

  /**
   * Typed as RelativeLayout, so a view of another class under content_layout fails in bind when
   * the lookup result is assigned.
   */
  public final @NonNull RelativeLayout contentLayout;

  public final @NonNull TextView description;

  public final @NonNull TextView editBtn;

  public final @NonNull ImageView icon;

  public final @NonNull TextView name;

  private PSessionChatOnlineDocBinding(@NonNull View rootView,
      @NonNull RelativeLayout contentLayout, @NonNull TextView description,
      @NonNull TextView editBtn, @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.description = description;
    this.editBtn = editBtn;
    this.icon = icon;
    this.name = name;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  /**
   * requireNonNull rejects a null parent before inflation. Because the search covers all of
   * parent, any existing child with an id such as name or icon can be bound in place of the newly
   * added view.
   */
  public static @NonNull PSessionChatOnlineDocBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.p_session_chat_online_doc, parent);
    return bind(parent);
  }

  public static @NonNull PSessionChatOnlineDocBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id before searching. A null result breaks out of the block, skipping
    // the constructor, and leaves that id for the error message.
    missingId: {
      id = R.id.content_layout;
      RelativeLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      TextView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // Last in the order, so a missing name is reported only when the other four ids are all
      // present.
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new PSessionChatOnlineDocBinding(rootView, contentLayout, description, editBtn, icon,
          name);
    }
    // getResourceName maps the failed id to its package:type/entry name, so the message names the
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
