/*
 * Binds the p_session_message_more_bar layout, a LinearLayout root with three Button children.
 * bind resolves the buttons by ID in the order delete, favourite, transfer, and stops at the first
 * one that is missing. viewMessageMore is not a child lookup: it is the root cast to LinearLayout,
 * so it is the same object getRoot returns. Instances exist only after all three buttons are
 * found.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * A view binding class for the layout file R.layout.p_session_message_more_bar
 */
public final class PSessionMessageMoreBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionDelete;

  @NonNull
  public final Button actionFavourite;

  @NonNull
  public final Button actionTransfer;

  /**
   * Same object as rootView, exposed under the layout's own ID name.
   */
  @NonNull
  public final LinearLayout viewMessageMore;

  /**
   * Receives the root twice, once as rootView and once as viewMessageMore.
   */
  private PSessionMessageMoreBarBinding(@NonNull LinearLayout rootView,
                                        @NonNull Button actionDelete, @NonNull Button actionFavourite,
                                        @NonNull Button actionTransfer, @NonNull LinearLayout viewMessageMore
  ) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionFavourite = actionFavourite;
    this.actionTransfer = actionTransfer;
    this.viewMessageMore = viewMessageMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionMessageMoreBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionMessageMoreBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the LinearLayout root, which bind
    // casts.
    View root = inflater.inflate(R.layout.p_session_message_more_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionMessageMoreBarBinding bind(@NonNull View rootView) {
    int id;
    // If both action_delete and action_transfer are absent, only action_delete is reported,
    // because the lookups stop at the first null.
    missingId: {
      id = R.id.action_delete;
      Button actionDelete = rootView.findViewById(id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_favourite;
      Button actionFavourite = rootView.findViewById(id);
      if (actionFavourite == null) {
        break missingId;
      }

      id = R.id.action_transfer;
      Button actionTransfer = rootView.findViewById(id);
      if (actionTransfer == null) {
        break missingId;
      }

      // The root needs no null check. bind's parameter is non-null, and a root of any other type
      // fails with ClassCastException on this line.
      LinearLayout viewMessageMore = (LinearLayout) rootView;

      return new PSessionMessageMoreBarBinding((LinearLayout) rootView, actionDelete,
          actionFavourite, actionTransfer, viewMessageMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
