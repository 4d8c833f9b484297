/*
 * Binds eight required child views, inflated directly into a caller's container, and exposes them
 * as typed final fields. inflate attaches the content to parent and binds parent, so getRoot
 * returns that container. bind looks the views up in a fixed order and stops at the first one
 * missing, throwing with its resource name. A partial binding is never returned.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PSessionChatFileContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout llDone;

  @NonNull
  public final TextView mcFileLeftButton;

  @NonNull
  public final TextView mcFileRightButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView state;

  /**
   * Bound as a plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View viewFileLine;

  private PSessionChatFileContentBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull LinearLayout llDone, @NonNull TextView mcFileLeftButton,
      @NonNull TextView mcFileRightButton, @NonNull TextView name, @NonNull TextView size,
      @NonNull TextView state, @NonNull View viewFileLine) {
    this.rootView = rootView;
    this.icon = icon;
    this.llDone = llDone;
    this.mcFileLeftButton = mcFileLeftButton;
    this.mcFileRightButton = mcFileRightButton;
    this.name = name;
    this.size = size;
    this.state = state;
    this.viewFileLine = viewFileLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionChatFileContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, because the content is added to parent and parent
    // becomes the binding's root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.p_session_chat_file_content, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionChatFileContentBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, so after a break it names the view that was
    // missing.
    int id;
    // Lookups run in the order icon, llDone, the two buttons, name, size, state, viewFileLine. If
    // both size and state are absent, only size is reported, because the block exits on the first
    // null.
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll_done;
      LinearLayout llDone = rootView.findViewById(id);
      if (llDone == null) {
        break missingId;
      }

      id = R.id.mc_file_left_button;
      TextView mcFileLeftButton = rootView.findViewById(id);
      if (mcFileLeftButton == null) {
        break missingId;
      }

      id = R.id.mc_file_right_button;
      TextView mcFileRightButton = rootView.findViewById(id);
      if (mcFileRightButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.view_file_line;
      View viewFileLine = rootView.findViewById(id);
      if (viewFileLine == null) {
        break missingId;
      }

      // All eight references are non-null at this point, which matches the NonNull fields.
      return new PSessionChatFileContentBinding(rootView, icon, llDone, mcFileLeftButton,
          mcFileRightButton, name, size, state, viewFileLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
