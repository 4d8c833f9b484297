/*
 * Binds the views of the location message layout to typed final fields: two text views, two image
 * views and a ConstraintLayout Group. inflate needs a non-null container. It inflates the layout
 * straight into that container and then calls bind on it, so the container itself becomes the
 * binding's root. bind looks up each id in a fixed order. It either returns an instance with every
 * field set or throws, naming the first id it could not find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PSessionChatLocationContentBinding implements ViewBinding {
  private final View rootView;

  public final @NonNull TextView address;

  public final @NonNull ImageView locationIcon;

  public final @NonNull ImageView map;

  public final @NonNull TextView tip;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility applies to every view it
   * references, so those views can be shown or hidden together.
   */
  public final @NonNull Group tipsGroup;

  private PSessionChatLocationContentBinding(@NonNull View rootView, @NonNull TextView address,
      @NonNull ImageView locationIcon, @NonNull ImageView map, @NonNull TextView tip,
      @NonNull Group tipsGroup) {
    this.rootView = rootView;
    this.address = address;
    this.locationIcon = locationIcon;
    this.map = map;
    this.tip = tip;
    this.tipsGroup = tipsGroup;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  /**
   * requireNonNull fails with the message "parent" before any inflation happens. The two-argument
   * inflate attaches the new views to parent. bind then searches all of parent, so a view with the
   * same id that was already inside parent can be returned instead of the new one.
   */
  public static @NonNull PSessionChatLocationContentBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.p_session_chat_location_content, parent);
    return bind(parent);
  }

  public static @NonNull PSessionChatLocationContentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching for it. When a lookup returns null, break leaves
    // the block past the return, and id still holds the id that was missing.
    missingId: {
      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.location_icon;
      ImageView locationIcon = rootView.findViewById(id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.map;
      ImageView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tips_group;
      Group tipsGroup = rootView.findViewById(id);
      if (tipsGroup == null) {
        break missingId;
      }

      return new PSessionChatLocationContentBinding(rootView, address, locationIcon, map, tip,
          tipsGroup);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
