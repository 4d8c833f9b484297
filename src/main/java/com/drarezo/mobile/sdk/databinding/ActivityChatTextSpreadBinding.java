/*
 * Binds a scrolling chat text layout: a NestedScrollView root wrapping a LinearLayout that holds
 * one McLinkTextView. Both inflate paths funnel into bind. bind resolves the two ids and builds
 * the immutable binding, or throws naming the first missing id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.textview.McLinkTextView;

/**
 * Only the text view and its direct container are exposed; the scroll view is reached through
 * getRoot.
 */
public final class ActivityChatTextSpreadBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final McLinkTextView chatText;

  @NonNull
  public final LinearLayout chatTextLayout;

  private ActivityChatTextSpreadBinding(@NonNull NestedScrollView rootView,
      @NonNull McLinkTextView chatText, @NonNull LinearLayout chatTextLayout) {
    this.rootView = rootView;
    this.chatText = chatText;
    this.chatTextLayout = chatTextLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatTextSpreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatTextSpreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat_text_spread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatTextSpreadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // chat_text is checked first. If the text view and its layout are both missing, the error
    // names chat_text.
    missingId: {
      id = R.id.chat_text;
      McLinkTextView chatText = (McLinkTextView) rootView.findViewById(id);
      if (chatText == null) {
        break missingId;
      }

      id = R.id.chat_text_layout;
      LinearLayout chatTextLayout = (LinearLayout) rootView.findViewById(id);
      if (chatTextLayout == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; any other root type fails on this cast.
      return new ActivityChatTextSpreadBinding((NestedScrollView) rootView, chatText,
          chatTextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
