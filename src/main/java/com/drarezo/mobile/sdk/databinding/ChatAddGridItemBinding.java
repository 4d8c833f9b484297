/*
 * Binds the chat_add_grid_item layout, a LinearLayout root holding an icon ImageView and a text
 * view; inflate creates and optionally attaches the tree, and bind resolves both children and
 * wraps them with the root in an immutable binding.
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

public final class ChatAddGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvChatAddItem;

  private ChatAddGridItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView tvChatAddItem) {
    this.rootView = rootView;
    this.icon = icon;
    this.tvChatAddItem = tvChatAddItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAddGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAddGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching even when a parent is given, so its own root is
    // returned while its LayoutParams are still generated from parent; attaching then happens via
    // addView.
    View root = inflater.inflate(R.layout.chat_add_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAddGridItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The tv_chat_add_item id maps to the tvChatAddItem field; if icon was missing, this lookup
      // never runs.
      id = R.id.tv_chat_add_item;
      TextView tvChatAddItem = rootView.findViewById(id);
      if (tvChatAddItem == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after both
      // children were found.
      return new ChatAddGridItemBinding((LinearLayout) rootView, icon, tvChatAddItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
