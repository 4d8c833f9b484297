/*
 * Binds a file-share message layout to eight views: title texts, left and right button texts, a
 * share icon, two plain View dividers or spacers, and a RelativeLayout. inflate attaches the
 * layout to a required container and then runs bind on that container, so the container is the
 * binding's root. bind resolves the eight ids one after another inside a labelled block. A null
 * result jumps straight to the error path, so a binding is never built with a missing field. The
 * error is a NullPointerException carrying the readable resource name of the first id that failed.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PSessionChatNetDiskBinding implements ViewBinding {
  private final View rootView;

  public final @NonNull TextView mcSkydriveLeftButton;

  /**
   * Held as a plain View, so only View methods such as visibility or background are available
   * without a cast.
   */
  public final @NonNull View mcSkydriveLine;

  public final @NonNull TextView mcSkydriveRightButton;

  public final @NonNull AppCompatImageView mcSkydriveShareIcon;

  public final @NonNull TextView mcSkydriveShareTitle;

  public final @NonNull TextView mcSkydriveTitle;

  /**
   * Also a bare View; bind accepts any view class under this id.
   */
  public final @NonNull View viewButtonCenter;

  public final @NonNull RelativeLayout viewChatImageRightLayout;

  private PSessionChatNetDiskBinding(@NonNull View rootView,
      @NonNull TextView mcSkydriveLeftButton, @NonNull View mcSkydriveLine,
      @NonNull TextView mcSkydriveRightButton, @NonNull AppCompatImageView mcSkydriveShareIcon,
      @NonNull TextView mcSkydriveShareTitle, @NonNull TextView mcSkydriveTitle,
      @NonNull View viewButtonCenter, @NonNull RelativeLayout viewChatImageRightLayout) {
    this.rootView = rootView;
    this.mcSkydriveLeftButton = mcSkydriveLeftButton;
    this.mcSkydriveLine = mcSkydriveLine;
    this.mcSkydriveRightButton = mcSkydriveRightButton;
    this.mcSkydriveShareIcon = mcSkydriveShareIcon;
    this.mcSkydriveShareTitle = mcSkydriveShareTitle;
    this.mcSkydriveTitle = mcSkydriveTitle;
    this.viewButtonCenter = viewButtonCenter;
    this.viewChatImageRightLayout = viewChatImageRightLayout;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  /**
   * parent is checked before inflating, so a null parent fails with the message "parent" and
   * nothing is added. Views with matching ids that were already in parent can be picked up in
   * place of the new ones.
   */
  public static @NonNull PSessionChatNetDiskBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.p_session_chat_net_disk, parent);
    return bind(parent);
  }

  public static @NonNull PSessionChatNetDiskBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every lookup share one failure exit. With eight views, a missing
    // mc_skydrive_share_icon stops the search at the fourth step, and the later ids are never
    // looked up.
    missingId: {
      id = R.id.mc_skydrive_left_button;
      TextView mcSkydriveLeftButton = rootView.findViewById(id);
      if (mcSkydriveLeftButton == null) {
        break missingId;
      }

      id = R.id.mc_skydrive_line;
      View mcSkydriveLine = rootView.findViewById(id);
      if (mcSkydriveLine == null) {
        break missingId;
      }

      id = R.id.mc_skydrive_right_button;
      TextView mcSkydriveRightButton = rootView.findViewById(id);
      if (mcSkydriveRightButton == null) {
        break missingId;
      }

      id = R.id.mc_skydrive_share_icon;
      AppCompatImageView mcSkydriveShareIcon = rootView.findViewById(id);
      if (mcSkydriveShareIcon == null) {
        break missingId;
      }

      id = R.id.mc_skydrive_share_title;
      TextView mcSkydriveShareTitle = rootView.findViewById(id);
      if (mcSkydriveShareTitle == null) {
        break missingId;
      }

      id = R.id.mc_skydrive_title;
      TextView mcSkydriveTitle = rootView.findViewById(id);
      if (mcSkydriveTitle == null) {
        break missingId;
      }

      id = R.id.view_button_center;
      View viewButtonCenter = rootView.findViewById(id);
      if (viewButtonCenter == null) {
        break missingId;
      }

      // Last in the order, so it is reported as missing only when the seven lookups before it all
      // succeed.
      id = R.id.view_chat_image_right_layout;
      RelativeLayout viewChatImageRightLayout = rootView.findViewById(id);
      if (viewChatImageRightLayout == null) {
        break missingId;
      }

      return new PSessionChatNetDiskBinding(rootView, mcSkydriveLeftButton, mcSkydriveLine,
          mcSkydriveRightButton, mcSkydriveShareIcon, mcSkydriveShareTitle, mcSkydriveTitle,
          viewButtonCenter, viewChatImageRightLayout);
    }
    // id is the value from the step that broke out. getResourceName turns it into a
    // package:type/entry string, so the message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
