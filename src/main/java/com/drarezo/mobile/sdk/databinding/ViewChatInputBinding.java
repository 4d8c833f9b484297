/*
 * Binds the chat input bar layout to typed view references. The inflate overloads build the view
 * tree from view_chat_input and hand its root to bind. bind looks up each required child by ID and
 * passes them all to the private constructor, so a binding either holds the full set of views or
 * is never created. A missing ID stops bind with a NullPointerException naming that resource, and
 * the root must be a LinearLayout, since it is cast to one for both rootView and toolbarBottom.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sticker.emojicon.EmojiconEditText;

public final class ViewChatInputBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind stores the same object in toolbarBottom.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox btnAdd;

  @NonNull
  public final CheckBox btnCamera;

  @NonNull
  public final CheckBox btnExpression;

  @NonNull
  public final ImageView btnFav;

  @NonNull
  public final CheckBox btnFile;

  @NonNull
  public final CheckBox btnImage;

  @NonNull
  public final CheckBox btnRecord;

  @NonNull
  public final TextView buttonSend;

  @NonNull
  public final FrameLayout chatAddLayout;

  @NonNull
  public final FrameLayout chatCameraLayout;

  @NonNull
  public final FrameLayout chatExpressionLayout;

  @NonNull
  public final FrameLayout chatFavLayout;

  @NonNull
  public final FrameLayout chatFileLayout;

  @NonNull
  public final FrameLayout chatImageLayout;

  @NonNull
  public final FrameLayout chatRecordLayout;

  @NonNull
  public final LinearLayout chatReply;

  /**
   * The view with ID edit_input_text must be an EmojiconEditText or a subclass; otherwise the
   * assignment in bind throws ClassCastException rather than the missing-ID NullPointerException.
   */
  @NonNull
  public final EmojiconEditText editInputText;

  /**
   * Not a child lookup: bind assigns the root view itself here, so this field and getRoot return
   * one LinearLayout.
   */
  @NonNull
  public final LinearLayout toolbarBottom;

  /**
   * Private, so instances come only from bind, which has already rejected every null view before
   * calling this.
   */
  private ViewChatInputBinding(@NonNull LinearLayout rootView, @NonNull CheckBox btnAdd,
      @NonNull CheckBox btnCamera, @NonNull CheckBox btnExpression, @NonNull ImageView btnFav,
      @NonNull CheckBox btnFile, @NonNull CheckBox btnImage, @NonNull CheckBox btnRecord,
      @NonNull TextView buttonSend, @NonNull FrameLayout chatAddLayout,
      @NonNull FrameLayout chatCameraLayout, @NonNull FrameLayout chatExpressionLayout,
      @NonNull FrameLayout chatFavLayout, @NonNull FrameLayout chatFileLayout,
      @NonNull FrameLayout chatImageLayout, @NonNull FrameLayout chatRecordLayout,
      @NonNull LinearLayout chatReply, @NonNull EmojiconEditText editInputText,
      @NonNull LinearLayout toolbarBottom) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnCamera = btnCamera;
    this.btnExpression = btnExpression;
    this.btnFav = btnFav;
    this.btnFile = btnFile;
    this.btnImage = btnImage;
    this.btnRecord = btnRecord;
    this.buttonSend = buttonSend;
    this.chatAddLayout = chatAddLayout;
    this.chatCameraLayout = chatCameraLayout;
    this.chatExpressionLayout = chatExpressionLayout;
    this.chatFavLayout = chatFavLayout;
    this.chatFileLayout = chatFileLayout;
    this.chatImageLayout = chatImageLayout;
    this.chatRecordLayout = chatRecordLayout;
    this.chatReply = chatReply;
    this.editInputText = editInputText;
    this.toolbarBottom = toolbarBottom;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent, when given, only supplies layout params for the root;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.view_chat_input, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatInputBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so after a break out of the block the error message
    // names the view that was absent.
    int id;
    // Each lookup breaks out of this labelled block on the first null, and the lookups run in
    // field order. With btn_add and btn_camera both absent, the message names btn_add. The code
    // after the block runs only after such a break.
    missingId: {
      id = R.id.btn_add;
      // findViewById searches the root and all its descendants, so a view nested at any depth is
      // found.
      CheckBox btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_camera;
      CheckBox btnCamera = rootView.findViewById(id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_expression;
      CheckBox btnExpression = rootView.findViewById(id);
      if (btnExpression == null) {
        break missingId;
      }

      id = R.id.btn_fav;
      ImageView btnFav = rootView.findViewById(id);
      if (btnFav == null) {
        break missingId;
      }

      id = R.id.btn_file;
      CheckBox btnFile = rootView.findViewById(id);
      if (btnFile == null) {
        break missingId;
      }

      id = R.id.btn_image;
      CheckBox btnImage = rootView.findViewById(id);
      if (btnImage == null) {
        break missingId;
      }

      id = R.id.btn_record;
      CheckBox btnRecord = rootView.findViewById(id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.button_send;
      TextView buttonSend = rootView.findViewById(id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.chat_add_layout;
      FrameLayout chatAddLayout = rootView.findViewById(id);
      if (chatAddLayout == null) {
        break missingId;
      }

      id = R.id.chat_camera_layout;
      FrameLayout chatCameraLayout = rootView.findViewById(id);
      if (chatCameraLayout == null) {
        break missingId;
      }

      id = R.id.chat_expression_layout;
      FrameLayout chatExpressionLayout = rootView.findViewById(id);
      if (chatExpressionLayout == null) {
        break missingId;
      }

      id = R.id.chat_fav_layout;
      FrameLayout chatFavLayout = rootView.findViewById(id);
      if (chatFavLayout == null) {
        break missingId;
      }

      id = R.id.chat_file_layout;
      FrameLayout chatFileLayout = rootView.findViewById(id);
      if (chatFileLayout == null) {
        break missingId;
      }

      id = R.id.chat_image_layout;
      FrameLayout chatImageLayout = rootView.findViewById(id);
      if (chatImageLayout == null) {
        break missingId;
      }

      id = R.id.chat_record_layout;
      FrameLayout chatRecordLayout = rootView.findViewById(id);
      if (chatRecordLayout == null) {
        break missingId;
      }

      id = R.id.chat_reply;
      LinearLayout chatReply = rootView.findViewById(id);
      if (chatReply == null) {
        break missingId;
      }

      id = R.id.edit_input_text;
      EmojiconEditText editInputText = rootView.findViewById(id);
      if (editInputText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout; this field needs no ID
      // lookup.
      LinearLayout toolbarBottom = (LinearLayout) rootView;

      return new ViewChatInputBinding((LinearLayout) rootView, btnAdd, btnCamera, btnExpression,
          btnFav, btnFile, btnImage, btnRecord, buttonSend, chatAddLayout, chatCameraLayout,
          chatExpressionLayout, chatFavLayout, chatFileLayout, chatImageLayout, chatRecordLayout,
          chatReply, editInputText, toolbarBottom);
    }
    // getResourceName turns the integer ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
