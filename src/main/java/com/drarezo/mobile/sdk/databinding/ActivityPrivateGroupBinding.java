/*
 * Binds the activity_private_group layout under a RelativeLayout root. The children are header,
 * top and bottom sections, an enter button, info and same-number texts, a ProgressBar, a
 * RecyclerView, a number keyboard container and an included number-input layout. inflate builds
 * the views and calls bind. bind finds each child by id in a fixed order and wraps the
 * number-input view in its own ViewPrivateGroupNumLayoutBinding. The result is an immutable holder
 * whose fields are all non-null, or a NullPointerException naming the first missing id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityPrivateGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout privateGroupBottom;

  @NonNull
  public final Button privateGroupEnter;

  @NonNull
  public final RelativeLayout privateGroupHeader;

  @NonNull
  public final TextView privateGroupInfo;

  /**
   * Holds a nested binding object, not a View; the view it wraps is the one found under
   * private_group_input_num.
   */
  @NonNull
  public final ViewPrivateGroupNumLayoutBinding privateGroupInputNum;

  @NonNull
  public final TextView privateGroupSameNumMsg;

  @NonNull
  public final RelativeLayout privateGroupTop;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout viewNumKeyboard;

  private ActivityPrivateGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout privateGroupBottom, @NonNull Button privateGroupEnter,
      @NonNull RelativeLayout privateGroupHeader, @NonNull TextView privateGroupInfo,
      @NonNull ViewPrivateGroupNumLayoutBinding privateGroupInputNum,
      @NonNull TextView privateGroupSameNumMsg, @NonNull RelativeLayout privateGroupTop,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout viewNumKeyboard) {
    this.rootView = rootView;
    this.privateGroupBottom = privateGroupBottom;
    this.privateGroupEnter = privateGroupEnter;
    this.privateGroupHeader = privateGroupHeader;
    this.privateGroupInfo = privateGroupInfo;
    this.privateGroupInputNum = privateGroupInputNum;
    this.privateGroupSameNumMsg = privateGroupSameNumMsg;
    this.privateGroupTop = privateGroupTop;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.viewNumKeyboard = viewNumKeyboard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params. When attachToParent is true,
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_private_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so a break carries the id that failed. For
    // example, if every view up to private_group_info exists but private_group_input_num does not,
    // the message names private_group_input_num.
    missingId: {
      id = R.id.private_group_bottom;
      RelativeLayout privateGroupBottom = (RelativeLayout) rootView.findViewById(id);
      if (privateGroupBottom == null) {
        break missingId;
      }

      id = R.id.private_group_enter;
      Button privateGroupEnter = (Button) rootView.findViewById(id);
      if (privateGroupEnter == null) {
        break missingId;
      }

      id = R.id.private_group_header;
      RelativeLayout privateGroupHeader = (RelativeLayout) rootView.findViewById(id);
      if (privateGroupHeader == null) {
        break missingId;
      }

      id = R.id.private_group_info;
      TextView privateGroupInfo = (TextView) rootView.findViewById(id);
      if (privateGroupInfo == null) {
        break missingId;
      }

      id = R.id.private_group_input_num;
      // Looked up as a plain View with no cast, since only the nested binding's bind receives it.
      // The null check comes first, so that bind is never handed null.
      View privateGroupInputNum = rootView.findViewById(id);
      if (privateGroupInputNum == null) {
        break missingId;
      }
      // The nested binding is built as soon as the view is found, before the remaining lookups. It
      // is built even if a later id turns out to be missing and the whole call then throws.
      ViewPrivateGroupNumLayoutBinding binding_privateGroupInputNum = ViewPrivateGroupNumLayoutBinding.bind(privateGroupInputNum);

      id = R.id.private_group_same_num_msg;
      TextView privateGroupSameNumMsg = (TextView) rootView.findViewById(id);
      if (privateGroupSameNumMsg == null) {
        break missingId;
      }

      id = R.id.private_group_top;
      RelativeLayout privateGroupTop = (RelativeLayout) rootView.findViewById(id);
      if (privateGroupTop == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_num_keyboard;
      RelativeLayout viewNumKeyboard = (RelativeLayout) rootView.findViewById(id);
      if (viewNumKeyboard == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups succeed; a root of another
      // type throws ClassCastException at this point.
      return new ActivityPrivateGroupBinding((RelativeLayout) rootView, privateGroupBottom,
          privateGroupEnter, privateGroupHeader, privateGroupInfo, binding_privateGroupInputNum,
          privateGroupSameNumMsg, privateGroupTop, progressBar, recyclerView, viewNumKeyboard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
