/*
 * Inflates or wraps the p_session_layout_sync_msg_tip layout and exposes its ConstraintLayout root
 * and five child views as typed final fields. Both inflate overloads end in bind, and bind is the
 * only place an instance is created. bind looks up every required child by ID and throws if any is
 * absent, so a returned binding never holds a null view reference. Callers either inflate a fresh
 * layout or hand bind a root view that was inflated elsewhere.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * A view binding class for the layout file R.layout.p_session_layout_sync_msg_tip
 */
public final class PSessionLayoutSyncMsgTipBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view object that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private PSessionLayoutSyncMsgTipBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ImageView btnClose, @NonNull ImageView icon,
                                          @NonNull TextView placeholder,
                                          @NonNull ProgressBar progress, @NonNull TextView title
  ) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.icon = icon;
    this.placeholder = placeholder;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionLayoutSyncMsgTipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionLayoutSyncMsgTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment even when attachToParent is true. With true, LayoutInflater
    // would return the parent rather than the layout's own root, and bind needs that root. The
    // parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.p_session_layout_sync_msg_tip, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionLayoutSyncMsgTipBinding bind(@NonNull View rootView) {
    // Each lookup assigns id before calling findViewById. When the labeled block is left early, id
    // still holds the ID of the view that was not found.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.placeholder;
      TextView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type fails with
      // ClassCastException, not with the missing-ID error.
      return new PSessionLayoutSyncMsgTipBinding((ConstraintLayout) rootView, btnClose, icon,
          placeholder, progress, title);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
