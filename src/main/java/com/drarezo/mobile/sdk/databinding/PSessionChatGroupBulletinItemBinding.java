/*
 * Binds a layout rooted in a LinearLayout that holds an ImageView, four TextViews and an
 * McLinkTextView, so code can fill it without repeated lookups. inflate produces a fresh root,
 * optionally adds it to a parent, and passes it to bind. bind resolves each child in order and
 * either returns a complete holder or throws, naming the first absent id. The holder keeps only
 * the references and owns no other state.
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
import com.drarezo.widget.textview.McLinkTextView;

public final class PSessionChatGroupBulletinItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bulletinIv;

  @NonNull
  public final TextView datetime;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView messageReadState;

  @NonNull
  public final McLinkTextView text;

  private PSessionChatGroupBulletinItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bulletinIv, @NonNull TextView datetime, @NonNull TextView from,
      @NonNull TextView label, @NonNull TextView messageReadState, @NonNull McLinkTextView text) {
    this.rootView = rootView;
    this.bulletinIv = bulletinIv;
    this.datetime = datetime;
    this.from = from;
    this.label = label;
    this.messageReadState = messageReadState;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionChatGroupBulletinItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater applies no container layout params to the root, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionChatGroupBulletinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds the root's layout params from parent while leaving the
    // attach to addView. addView throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.p_session_chat_group_bulletin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionChatGroupBulletinItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bulletin_iv;
      ImageView bulletinIv = rootView.findViewById(id);
      if (bulletinIv == null) {
        break missingId;
      }

      id = R.id.datetime;
      TextView datetime = rootView.findViewById(id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = rootView.findViewById(id);
      if (from == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.message_read_state;
      TextView messageReadState = rootView.findViewById(id);
      if (messageReadState == null) {
        break missingId;
      }

      id = R.id.text;
      // The id text must refer to an McLinkTextView or a subclass. The generic result of
      // findViewById is cast to this type, so a plain TextView under this id throws
      // ClassCastException instead of reaching the missing-id path.
      McLinkTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, which matches the return type of
      // getRoot.
      return new PSessionChatGroupBulletinItemBinding((LinearLayout) rootView, bulletinIv, datetime,
          from, label, messageReadState, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
