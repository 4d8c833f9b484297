/*
 * Binds the description, icon and title views of the p_session_chat_share_content layout, which
 * inflate places directly into the given parent. inflate then hands parent to bind, so the
 * binding's root is that parent, and the three lookups search everything under it, not only the
 * views just added. bind checks description, icon and title in that order and throws for the first
 * one missing, naming its resource id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionChatShareContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private PSessionChatShareContentBinding(@NonNull View rootView, @NonNull TextView description,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent must already exist because it becomes getRoot. A null parent fails here with the
   * message parent instead of deeper inside the inflater.
   */
  @NonNull
  public static PSessionChatShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.p_session_chat_share_content, parent);
    return bind(parent);
  }

  /**
   * Example: if both icon and title are absent, the lookup breaks at icon and the message names
   * R.id.icon, because id is reassigned only just before each search.
   */
  @NonNull
  public static PSessionChatShareContentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = (TextView) rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new PSessionChatShareContentBinding(rootView, description, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
