/*
 * Binds the view_rich_red_packet layout: a RelativeLayout root with an ImageView red_pack_iv, the
 * TextViews red_packet_subtitle and red_packet_type, and an EmojiconTextView red_packet_title.
 * inflate turns the resource into a tree, and bind resolves each child once into final fields.
 * Callers read views directly and never see null. A tree lacking any of the four ids makes bind
 * throw instead.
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
import com.drarezo.sticker.emojicon.EmojiconTextView;

public final class ViewRichRedPacketBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView redPackIv;

  @NonNull
  public final TextView redPacketSubtitle;

  /**
   * Typed as EmojiconTextView, so the view with id red_packet_title must be that class or a
   * subclass, or the cast in bind fails.
   */
  @NonNull
  public final EmojiconTextView redPacketTitle;

  @NonNull
  public final TextView redPacketType;

  private ViewRichRedPacketBinding(@NonNull RelativeLayout rootView, @NonNull ImageView redPackIv,
      @NonNull TextView redPacketSubtitle, @NonNull EmojiconTextView redPacketTitle,
      @NonNull TextView redPacketType) {
    this.rootView = rootView;
    this.redPackIv = redPackIv;
    this.redPacketSubtitle = redPacketSubtitle;
    this.redPacketTitle = redPacketTitle;
    this.redPacketType = redPacketType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRichRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRichRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, and parent, when given, only shapes the root's layout parameters.
    // Attaching is a separate addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.view_rich_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRichRedPacketBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    // Lookups run image, subtitle, title, type, and the first null exits with its id kept in id.
    missingId: {
      id = R.id.red_pack_iv;
      ImageView redPackIv = (ImageView) rootView.findViewById(id);
      if (redPackIv == null) {
        break missingId;
      }

      id = R.id.red_packet_subtitle;
      TextView redPacketSubtitle = (TextView) rootView.findViewById(id);
      if (redPacketSubtitle == null) {
        break missingId;
      }

      id = R.id.red_packet_title;
      EmojiconTextView redPacketTitle = (EmojiconTextView) rootView.findViewById(id);
      if (redPacketTitle == null) {
        break missingId;
      }

      id = R.id.red_packet_type;
      TextView redPacketType = (TextView) rootView.findViewById(id);
      if (redPacketType == null) {
        break missingId;
      }

      return new ViewRichRedPacketBinding((RelativeLayout) rootView, redPackIv, redPacketSubtitle,
          redPacketTitle, redPacketType);
    }
    // Converts that id to its resource name for the exception text, for example a name ending in
    // id/red_packet_title when the title view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
