/*
 * Binds an online-file message layout to eight views: an icon, text views for name, size,
 * initiator name and time, edit and preview button texts, and a plain View line. inflate attaches
 * the layout to a required container and binds against that container, which then serves as the
 * binding's root. bind finds the ids in a fixed order inside a labelled block. Any null lookup
 * exits through one shared error path that throws a NullPointerException naming that id. A
 * returned binding therefore always has all eight fields non-null.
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

import java.util.Objects;

public final class PSessionChatOnlineWpsContentBinding implements ViewBinding {
  private final View rootView;

  public final @NonNull ImageView icon;

  public final @NonNull TextView initiatorName;

  public final @NonNull TextView initiatorTime;

  public final @NonNull TextView mcEditFileButton;

  public final @NonNull TextView mcPreviewFileButton;

  public final @NonNull TextView name;

  public final @NonNull TextView size;

  /**
   * A bare View, so any view class under view_file_line is accepted, and only View methods are
   * available without a cast.
   */
  public final @NonNull View viewFileLine;

  private PSessionChatOnlineWpsContentBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView initiatorName, @NonNull TextView initiatorTime,
      @NonNull TextView mcEditFileButton, @NonNull TextView mcPreviewFileButton,
      @NonNull TextView name, @NonNull TextView size, @NonNull View viewFileLine) {
    this.rootView = rootView;
    this.icon = icon;
    this.initiatorName = initiatorName;
    this.initiatorTime = initiatorTime;
    this.mcEditFileButton = mcEditFileButton;
    this.mcPreviewFileButton = mcPreviewFileButton;
    this.name = name;
    this.size = size;
    this.viewFileLine = viewFileLine;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null; otherwise requireNonNull throws with the message "parent" before
   * anything is inflated. The new views stay children of parent, and getRoot returns parent
   * itself.
   */
  public static @NonNull PSessionChatOnlineWpsContentBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.p_session_chat_online_wps_content, parent);
    return bind(parent);
  }

  public static @NonNull PSessionChatOnlineWpsContentBinding bind(@NonNull View rootView) {
    int id;
    // The order is icon, initiator_name, initiator_time, mc_edit_file_button,
    // mc_preview_file_button, name, size, view_file_line. If both the edit and preview buttons are
    // missing, the edit button is reported, because the first break ends the search.
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.initiator_name;
      TextView initiatorName = rootView.findViewById(id);
      if (initiatorName == null) {
        break missingId;
      }

      id = R.id.initiator_time;
      TextView initiatorTime = rootView.findViewById(id);
      if (initiatorTime == null) {
        break missingId;
      }

      id = R.id.mc_edit_file_button;
      TextView mcEditFileButton = rootView.findViewById(id);
      if (mcEditFileButton == null) {
        break missingId;
      }

      id = R.id.mc_preview_file_button;
      TextView mcPreviewFileButton = rootView.findViewById(id);
      if (mcPreviewFileButton == null) {
        break missingId;
      }

      // name and icon are plain ids. Inside a container that already holds such views,
      // findViewById may return the existing view rather than the one this layout added.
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

      id = R.id.view_file_line;
      View viewFileLine = rootView.findViewById(id);
      if (viewFileLine == null) {
        break missingId;
      }

      return new PSessionChatOnlineWpsContentBinding(rootView, icon, initiatorName, initiatorTime,
          mcEditFileButton, mcPreviewFileButton, name, size, viewFileLine);
    }
    // The failing id survives the break in id. getResourceName expands it to a full resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
