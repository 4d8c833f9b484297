/*
 * Binds the record layout: a FrameLayout root, also exposed as layoutRecord, holding an image and
 * a text found by ID. bind looks up image_record, casts the root, then looks up text_record. The
 * first missing ID throws a NullPointerException naming it, and a root that is not a FrameLayout
 * throws ClassCastException.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewChatRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageRecord;

  /**
   * Same object as rootView; set from the cast root in bind.
   */
  @NonNull
  public final FrameLayout layoutRecord;

  @NonNull
  public final TextView textRecord;

  private ViewChatRecordBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageRecord,
      @NonNull FrameLayout layoutRecord, @NonNull TextView textRecord) {
    this.rootView = rootView;
    this.imageRecord = imageRecord;
    this.layoutRecord = layoutRecord;
    this.textRecord = textRecord;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; attaching below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_chat_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_record;
      ImageView imageRecord = rootView.findViewById(id);
      if (imageRecord == null) {
        break missingId;
      }

      // The cast sits between the two lookups. With image_record present but a root of the wrong
      // type, ClassCastException is thrown before text_record is checked.
      FrameLayout layoutRecord = (FrameLayout) rootView;

      id = R.id.text_record;
      TextView textRecord = rootView.findViewById(id);
      if (textRecord == null) {
        break missingId;
      }

      return new ViewChatRecordBinding((FrameLayout) rootView, imageRecord, layoutRecord,
          textRecord);
    }
    // id still holds image_record or text_record, whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
