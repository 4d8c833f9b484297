/*
 * Binds the p_session_msg_tip layout, a LinearLayout root with a close ImageView and a title
 * TextView. inflate produces the tree and passes it to bind. bind checks both children by ID and
 * exposes the root a second time as llView. A missing child makes bind throw with the child's
 * resource name.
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

/**
 * A view binding class for the layout file R.layout.p_session_msg_tip
 */
public final class PSessionMsgTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Not a child: it is the root view itself, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout llView;

  @NonNull
  public final TextView title;

  private PSessionMsgTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
                                @NonNull LinearLayout llView, @NonNull TextView title
  ) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llView = llView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionMsgTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionMsgTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself, so the returned view is this layout's root and not
    // the given parent.
    View root = inflater.inflate(R.layout.p_session_msg_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionMsgTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A root that is not a LinearLayout throws
      // ClassCastException here, before title is ever looked up.
      LinearLayout llView = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // btnClose and title are guaranteed non-null at this point; llView and rootView are the same
      // object.
      return new PSessionMsgTipBinding((LinearLayout) rootView, btnClose, llView, title);
    }
    // id is either R.id.btn_close or R.id.title, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
