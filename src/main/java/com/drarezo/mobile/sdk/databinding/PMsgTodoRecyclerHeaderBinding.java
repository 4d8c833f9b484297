package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PMsgTodoRecyclerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final RelativeLayout handleLaterLayout;

  @NonNull
  public final RelativeLayout mobileRemindLayout;

  @NonNull
  public final AppCompatTextView mobileRemindOnOff;

  /**
   * Typed as plain View, so any view type under the vertical_line id satisfies the lookup; it is
   * still required, and its absence aborts bind.
   */
  @NonNull
  public final View verticalLine;

  private PMsgTodoRecyclerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView content, @NonNull RelativeLayout handleLaterLayout,
      @NonNull RelativeLayout mobileRemindLayout, @NonNull AppCompatTextView mobileRemindOnOff,
      @NonNull View verticalLine) {
    this.rootView = rootView;
    this.content = content;
    this.handleLaterLayout = handleLaterLayout;
    this.mobileRemindLayout = mobileRemindLayout;
    this.mobileRemindOnOff = mobileRemindOnOff;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PMsgTodoRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PMsgTodoRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand only when attachToParent is true. A non-null parent
    // with false still lends its layout params to the root without adding it.
    View root = inflater.inflate(R.layout.p_msg_todo_recycler_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PMsgTodoRecyclerHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Example: if mobile_remind_layout is missing, content and handle_later_layout were found
    // first and id now holds R.id.mobile_remind_layout. The exception message names that entry,
    // and mobile_remind_on_off and vertical_line are never searched.
    missingId: {
      id = R.id.content;
      AppCompatTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.handle_later_layout;
      RelativeLayout handleLaterLayout = rootView.findViewById(id);
      if (handleLaterLayout == null) {
        break missingId;
      }

      id = R.id.mobile_remind_layout;
      RelativeLayout mobileRemindLayout = rootView.findViewById(id);
      if (mobileRemindLayout == null) {
        break missingId;
      }

      id = R.id.mobile_remind_on_off;
      AppCompatTextView mobileRemindOnOff = rootView.findViewById(id);
      if (mobileRemindOnOff == null) {
        break missingId;
      }

      id = R.id.vertical_line;
      View verticalLine = rootView.findViewById(id);
      if (verticalLine == null) {
        break missingId;
      }

      return new PMsgTodoRecyclerHeaderBinding((LinearLayout) rootView, content, handleLaterLayout,
          mobileRemindLayout, mobileRemindOnOff, verticalLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
