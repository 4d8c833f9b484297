/*
 * Gives typed, non-null access to the views of the view_chat_expand_layout resource. Either
 * inflate overload builds the view tree and passes its root to bind. bind looks up each required
 * child by id in a fixed order and calls the private constructor only when all of them were found.
 * The RelativeLayout root is stored twice, as rootView and as chatExtendLayout. The first child
 * that cannot be found ends binding with a NullPointerException naming that id's resource.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewChatExpandLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to RelativeLayout, so a layout whose root is
   * another type fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout chatExtendFrame;

  /**
   * Same object as rootView; bind takes the root itself here rather than searching for a child.
   */
  @NonNull
  public final RelativeLayout chatExtendLayout;

  @NonNull
  public final TextView expandCancel;

  @NonNull
  public final RelativeLayout expandFrame;

  @NonNull
  public final HorizontalScrollView expandScroll;

  @NonNull
  public final FrameLayout scrollImageFrame;

  @NonNull
  public final TextView selectDisk;

  @NonNull
  public final TextView selectFile;

  @NonNull
  public final TextView selectMap;

  @NonNull
  public final TextView selectPhone;

  @NonNull
  public final TextView selectPhoto;

  @NonNull
  public final TextView selectPhotograph;

  @NonNull
  public final TextView selectRedPackets;

  @NonNull
  public final TextView selectVideo;

  @NonNull
  public final TextView sendOriginalPhoto;

  @NonNull
  public final TextView sendPhoto;

  @NonNull
  public final LinearLayout sendPhotoLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ViewChatExpandLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout chatExtendFrame, @NonNull RelativeLayout chatExtendLayout,
      @NonNull TextView expandCancel, @NonNull RelativeLayout expandFrame,
      @NonNull HorizontalScrollView expandScroll, @NonNull FrameLayout scrollImageFrame,
      @NonNull TextView selectDisk, @NonNull TextView selectFile, @NonNull TextView selectMap,
      @NonNull TextView selectPhone, @NonNull TextView selectPhoto,
      @NonNull TextView selectPhotograph, @NonNull TextView selectRedPackets,
      @NonNull TextView selectVideo, @NonNull TextView sendOriginalPhoto,
      @NonNull TextView sendPhoto, @NonNull LinearLayout sendPhotoLayout) {
    this.rootView = rootView;
    this.chatExtendFrame = chatExtendFrame;
    this.chatExtendLayout = chatExtendLayout;
    this.expandCancel = expandCancel;
    this.expandFrame = expandFrame;
    this.expandScroll = expandScroll;
    this.scrollImageFrame = scrollImageFrame;
    this.selectDisk = selectDisk;
    this.selectFile = selectFile;
    this.selectMap = selectMap;
    this.selectPhone = selectPhone;
    this.selectPhoto = selectPhoto;
    this.selectPhotograph = selectPhotograph;
    this.selectRedPackets = selectRedPackets;
    this.selectVideo = selectVideo;
    this.sendOriginalPhoto = sendOriginalPhoto;
    this.sendPhoto = sendPhoto;
    this.sendPhotoLayout = sendPhotoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatExpandLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatExpandLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params while attaching
    // stays under this method's control. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.view_chat_expand_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so when bind throws, the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static ViewChatExpandLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes its id before searching, so a break always leaves the failing id behind.
    // With several views missing, the one looked up first here is reported.
    missingId: {
      id = R.id.chat_extend_frame;
      FrameLayout chatExtendFrame = rootView.findViewById(id);
      if (chatExtendFrame == null) {
        break missingId;
      }

      // The cast runs after chat_extend_frame was found, so a missing chat_extend_frame is
      // reported even when the root has the wrong type.
      RelativeLayout chatExtendLayout = (RelativeLayout) rootView;

      id = R.id.expand_cancel;
      TextView expandCancel = rootView.findViewById(id);
      if (expandCancel == null) {
        break missingId;
      }

      id = R.id.expand_frame;
      RelativeLayout expandFrame = rootView.findViewById(id);
      if (expandFrame == null) {
        break missingId;
      }

      id = R.id.expand_scroll;
      HorizontalScrollView expandScroll = rootView.findViewById(id);
      if (expandScroll == null) {
        break missingId;
      }

      id = R.id.scroll_image_frame;
      FrameLayout scrollImageFrame = rootView.findViewById(id);
      if (scrollImageFrame == null) {
        break missingId;
      }

      id = R.id.select_disk;
      TextView selectDisk = rootView.findViewById(id);
      if (selectDisk == null) {
        break missingId;
      }

      id = R.id.select_file;
      TextView selectFile = rootView.findViewById(id);
      if (selectFile == null) {
        break missingId;
      }

      id = R.id.select_map;
      TextView selectMap = rootView.findViewById(id);
      if (selectMap == null) {
        break missingId;
      }

      id = R.id.select_phone;
      TextView selectPhone = rootView.findViewById(id);
      if (selectPhone == null) {
        break missingId;
      }

      id = R.id.select_photo;
      TextView selectPhoto = rootView.findViewById(id);
      if (selectPhoto == null) {
        break missingId;
      }

      id = R.id.select_photograph;
      TextView selectPhotograph = rootView.findViewById(id);
      if (selectPhotograph == null) {
        break missingId;
      }

      id = R.id.select_red_packets;
      TextView selectRedPackets = rootView.findViewById(id);
      if (selectRedPackets == null) {
        break missingId;
      }

      id = R.id.select_video;
      TextView selectVideo = rootView.findViewById(id);
      if (selectVideo == null) {
        break missingId;
      }

      id = R.id.send_original_photo;
      TextView sendOriginalPhoto = rootView.findViewById(id);
      if (sendOriginalPhoto == null) {
        break missingId;
      }

      id = R.id.send_photo;
      TextView sendPhoto = rootView.findViewById(id);
      if (sendPhoto == null) {
        break missingId;
      }

      id = R.id.send_photo_layout;
      LinearLayout sendPhotoLayout = rootView.findViewById(id);
      if (sendPhotoLayout == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the root is cast again for the rootView
      // argument.
      return new ViewChatExpandLayoutBinding((RelativeLayout) rootView, chatExtendFrame,
          chatExtendLayout, expandCancel, expandFrame, expandScroll, scrollImageFrame, selectDisk,
          selectFile, selectMap, selectPhone, selectPhoto, selectPhotograph, selectRedPackets,
          selectVideo, sendOriginalPhoto, sendPhoto, sendPhotoLayout);
    }
    // Reached only through a break. If expand_scroll is absent, the first three lookups pass and
    // id is left holding R.id.expand_scroll. getResourceName then turns that id into its full name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so inflate passes it on to the caller unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
