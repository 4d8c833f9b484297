/*
 * Binds the remarks edit layout: a LinearLayout root holding an EmojiconEditText input and a
 * wordNumber TextView. inflate creates the tree and calls bind, which resolves both children or
 * throws, so holders never see a null field.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sticker.emojicon.EmojiconEditText;

public final class McActivityRemarksEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiconEditText input;

  @NonNull
  public final TextView wordNumber;

  /**
   * Private, so instances come only from bind and only with both children found.
   */
  private McActivityRemarksEditBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiconEditText input, @NonNull TextView wordNumber) {
    this.rootView = rootView;
    this.input = input;
    this.wordNumber = wordNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McActivityRemarksEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McActivityRemarksEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below, not by the inflater, so the root gets parent's
    // layout params either way.
    View root = inflater.inflate(R.layout.mc_activity_remarks_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McActivityRemarksEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.input;
      // findViewById's generic return type is inferred as EmojiconEditText, so a view with this id
      // of another type throws ClassCastException here.
      EmojiconEditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.word_number;
      TextView wordNumber = rootView.findViewById(id);
      if (wordNumber == null) {
        break missingId;
      }

      return new McActivityRemarksEditBinding((LinearLayout) rootView, input, wordNumber);
    }
    // Reached only by a break, with id naming input or wordNumber, whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
