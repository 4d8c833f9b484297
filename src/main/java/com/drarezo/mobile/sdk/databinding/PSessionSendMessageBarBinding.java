/*
 * Binds the p_session_send_message_bar layout in one pass. It finds the edit field and its two
 * ConstraintLayout containers, the row of icon buttons, the send button, the quote layout, the
 * placeholder and the time icon and label, and keeps each in a public final field. The
 * LinearLayout root is stored twice, as rootView and as chatBottomBar, so those two fields always
 * point at the same object. Both inflate overloads create the tree and then call bind, and bind
 * throws on the first child it cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.ChatEditText;
import com.drarezo.session.widget.QuoteTextLayout;
import com.drarezo.widget.McButton;

public final class PSessionSendMessageBarBinding implements ViewBinding {
  /**
   * Private, but exposed through getRoot, which is typed as LinearLayout so callers can use
   * layout-specific methods without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionScale;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageView chatBottomAtBtn;

  /**
   * This is not a child. bind sets it from the cast root, so changing its visibility or padding
   * affects the whole bar, exactly as rootView would.
   */
  @NonNull
  public final LinearLayout chatBottomBar;

  @NonNull
  public final ImageView chatBottomCaptureBtn;

  @NonNull
  public final ChatEditText chatBottomEdit;

  @NonNull
  public final ConstraintLayout chatBottomEditLayout;

  @NonNull
  public final ConstraintLayout chatBottomEditLayoutWrapper;

  @NonNull
  public final ImageView chatBottomImgBtn;

  @NonNull
  public final ImageView chatBottomMoreBtn;

  @NonNull
  public final ImageView chatBottomPokeBtn;

  @NonNull
  public final ImageView chatBottomStickerBtn;

  @NonNull
  public final ImageView chatBottomVideoBtn;

  @NonNull
  public final ImageView chatBottomVoiceBtn;

  @NonNull
  public final McButton chatSendBtn;

  @NonNull
  public final ImageView ivTime;

  /**
   * Typed as plain View, so whatever class carries this id in the layout satisfies the lookup
   * without any risk of a cast failure.
   */
  @NonNull
  public final View placeholder;

  @NonNull
  public final QuoteTextLayout quoteTextLayout;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so the only way in is bind, which guarantees all twenty references are non-null. They
   * never change after construction.
   */
  private PSessionSendMessageBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionScale, @NonNull LinearLayout buttonLayout,
      @NonNull ImageView chatBottomAtBtn, @NonNull LinearLayout chatBottomBar,
      @NonNull ImageView chatBottomCaptureBtn, @NonNull ChatEditText chatBottomEdit,
      @NonNull ConstraintLayout chatBottomEditLayout,
      @NonNull ConstraintLayout chatBottomEditLayoutWrapper, @NonNull ImageView chatBottomImgBtn,
      @NonNull ImageView chatBottomMoreBtn, @NonNull ImageView chatBottomPokeBtn,
      @NonNull ImageView chatBottomStickerBtn, @NonNull ImageView chatBottomVideoBtn,
      @NonNull ImageView chatBottomVoiceBtn, @NonNull McButton chatSendBtn,
      @NonNull ImageView ivTime, @NonNull View placeholder,
      @NonNull QuoteTextLayout quoteTextLayout, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.actionScale = actionScale;
    this.buttonLayout = buttonLayout;
    this.chatBottomAtBtn = chatBottomAtBtn;
    this.chatBottomBar = chatBottomBar;
    this.chatBottomCaptureBtn = chatBottomCaptureBtn;
    this.chatBottomEdit = chatBottomEdit;
    this.chatBottomEditLayout = chatBottomEditLayout;
    this.chatBottomEditLayoutWrapper = chatBottomEditLayoutWrapper;
    this.chatBottomImgBtn = chatBottomImgBtn;
    this.chatBottomMoreBtn = chatBottomMoreBtn;
    this.chatBottomPokeBtn = chatBottomPokeBtn;
    this.chatBottomStickerBtn = chatBottomStickerBtn;
    this.chatBottomVideoBtn = chatBottomVideoBtn;
    this.chatBottomVoiceBtn = chatBottomVoiceBtn;
    this.chatSendBtn = chatSendBtn;
    this.ivTime = ivTime;
    this.placeholder = placeholder;
    this.quoteTextLayout = quoteTextLayout;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionSendMessageBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters declared on the XML root are not applied, and
    // the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionSendMessageBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the bar root rather than the parent. The parent
    // is still passed so the root receives layout parameters matching it.
    View root = inflater.inflate(R.layout.p_session_send_message_bar, parent, false);
    // Attaching after inflation keeps the return value the bar itself. addView uses the parameters
    // the inflater built against the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionSendMessageBarBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this block, leaving the id of that lookup in id. Success
    // leaves only through the return at the end.
    missingId: {
      id = R.id.action_scale;
      // findViewById infers the target type from the assignment. A view of another class under
      // this id throws ClassCastException here instead of yielding null.
      ImageView actionScale = rootView.findViewById(id);
      if (actionScale == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.chat_bottom_at_btn;
      ImageView chatBottomAtBtn = rootView.findViewById(id);
      if (chatBottomAtBtn == null) {
        break missingId;
      }

      // No lookup and no id change happen here, because the bar is the root itself and cannot be
      // missing. A root that is not a LinearLayout fails at this cast, before any later lookup
      // runs.
      LinearLayout chatBottomBar = (LinearLayout) rootView;

      id = R.id.chat_bottom_capture_btn;
      ImageView chatBottomCaptureBtn = rootView.findViewById(id);
      if (chatBottomCaptureBtn == null) {
        break missingId;
      }

      id = R.id.chat_bottom_edit;
      ChatEditText chatBottomEdit = rootView.findViewById(id);
      if (chatBottomEdit == null) {
        break missingId;
      }

      id = R.id.chat_bottom_edit_layout;
      ConstraintLayout chatBottomEditLayout = rootView.findViewById(id);
      if (chatBottomEditLayout == null) {
        break missingId;
      }

      id = R.id.chat_bottom_edit_layout_wrapper;
      ConstraintLayout chatBottomEditLayoutWrapper = rootView.findViewById(id);
      if (chatBottomEditLayoutWrapper == null) {
        break missingId;
      }

      id = R.id.chat_bottom_img_btn;
      ImageView chatBottomImgBtn = rootView.findViewById(id);
      if (chatBottomImgBtn == null) {
        break missingId;
      }

      id = R.id.chat_bottom_more_btn;
      ImageView chatBottomMoreBtn = rootView.findViewById(id);
      if (chatBottomMoreBtn == null) {
        break missingId;
      }

      id = R.id.chat_bottom_poke_btn;
      ImageView chatBottomPokeBtn = rootView.findViewById(id);
      if (chatBottomPokeBtn == null) {
        break missingId;
      }

      id = R.id.chat_bottom_sticker_btn;
      ImageView chatBottomStickerBtn = rootView.findViewById(id);
      if (chatBottomStickerBtn == null) {
        break missingId;
      }

      id = R.id.chat_bottom_video_btn;
      ImageView chatBottomVideoBtn = rootView.findViewById(id);
      if (chatBottomVideoBtn == null) {
        break missingId;
      }

      id = R.id.chat_bottom_voice_btn;
      ImageView chatBottomVoiceBtn = rootView.findViewById(id);
      if (chatBottomVoiceBtn == null) {
        break missingId;
      }

      id = R.id.chat_send_btn;
      McButton chatSendBtn = rootView.findViewById(id);
      if (chatSendBtn == null) {
        break missingId;
      }

      id = R.id.iv_time;
      ImageView ivTime = rootView.findViewById(id);
      if (ivTime == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.quote_text_layout;
      QuoteTextLayout quoteTextLayout = rootView.findViewById(id);
      if (quoteTextLayout == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The second cast of rootView is on the same object as the one above, so it cannot fail once
      // that one has succeeded.
      return new PSessionSendMessageBarBinding((LinearLayout) rootView, actionScale, buttonLayout,
          chatBottomAtBtn, chatBottomBar, chatBottomCaptureBtn, chatBottomEdit, chatBottomEditLayout,
          chatBottomEditLayoutWrapper, chatBottomImgBtn, chatBottomMoreBtn, chatBottomPokeBtn,
          chatBottomStickerBtn, chatBottomVideoBtn, chatBottomVoiceBtn, chatSendBtn, ivTime,
          placeholder, quoteTextLayout, tvTime);
    }
    // For example, if every child through chat_send_btn is found but iv_time is absent, id holds
    // the iv_time constant and getResourceName turns it into the full resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block. A layout that lacks a required id
    // fails at bind time, not later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
