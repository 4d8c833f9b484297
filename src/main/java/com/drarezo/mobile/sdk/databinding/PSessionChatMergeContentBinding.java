/*
 * Holds a text view named label and four text views named text1 to text4, all found under one
 * root. inflate attaches the layout to a non-null container and binds against that container, so
 * getRoot returns the caller's own ViewGroup rather than a new view. bind must find all five ids,
 * or it throws a NullPointerException naming the first one that is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PSessionChatMergeContentBinding implements ViewBinding {
  private final View rootView;

  public final @NonNull TextView label;

  public final @NonNull TextView text1;

  public final @NonNull TextView text2;

  public final @NonNull TextView text3;

  public final @NonNull TextView text4;

  private PSessionChatMergeContentBinding(@NonNull View rootView, @NonNull TextView label,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4) {
    this.rootView = rootView;
    this.label = label;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  /**
   * parent is required, because the layout is added to it and it then serves as the search root. A
   * container that already has children with ids such as text1 may give back those children
   * instead.
   */
  public static @NonNull PSessionChatMergeContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.p_session_chat_merge_content, parent);
    return bind(parent);
  }

  public static @NonNull PSessionChatMergeContentBinding bind(@NonNull View rootView) {
    int id;
    // The checks run from label through text4. If both text2 and text4 are missing, only text2 is
    // reported, because the first break skips the remaining lookups.
    missingId: {
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      return new PSessionChatMergeContentBinding(rootView, label, text1, text2, text3, text4);
    }
    // id is the id whose lookup failed. Its resource name makes the error point at the exact view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
