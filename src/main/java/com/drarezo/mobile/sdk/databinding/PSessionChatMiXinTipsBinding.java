/*
 * Binds a LinearLayout-rooted tips layout to an image view, a label and an McLinkTextView. Unlike
 * container-based bindings, inflate always creates a separate root view. It attaches that root to
 * the parent only when the caller asks, and then binds against the new root. bind casts the root
 * to LinearLayout and throws a NullPointerException naming the first required id it cannot find.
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

public final class PSessionChatMiXinTipsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final @NonNull ImageView bulletinIv;

  public final @NonNull TextView label;

  public final @NonNull McLinkTextView text;

  private PSessionChatMiXinTipsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bulletinIv, @NonNull TextView label, @NonNull McLinkTextView text) {
    this.rootView = rootView;
    this.bulletinIv = bulletinIv;
    this.label = label;
    this.text = text;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent with no attach gives a detached root, which the caller must add to a
   * hierarchy itself.
   */
  public static @NonNull PSessionChatMiXinTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull PSessionChatMiXinTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout
    // parameters for the root. Attachment is left to the addView below.
    View root = inflater.inflate(R.layout.p_session_chat_mi_xin_tips, parent, false);
    // When attachToParent is true, parent must not be null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull PSessionChatMiXinTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bulletin_iv;
      ImageView bulletinIv = rootView.findViewById(id);
      if (bulletinIv == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.text;
      McLinkTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is the layout's LinearLayout root. Any other view
      // type throws ClassCastException here, after all the lookups have succeeded.
      return new PSessionChatMiXinTipsBinding((LinearLayout) rootView, bulletinIv, label, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
