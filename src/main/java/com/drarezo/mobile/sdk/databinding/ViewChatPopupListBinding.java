/*
 * Binds a popup list layout: the LinearLayout root, also exposed as rlPopup, and a RecyclerView
 * found by rv_popup. inflate builds the tree and bind casts the root before the single lookup. A
 * root of the wrong type therefore fails with ClassCastException before any ID check, and a
 * missing rv_popup fails with a NullPointerException naming it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewChatPopupListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rlPopup;

  @NonNull
  public final RecyclerView rvPopup;

  private ViewChatPopupListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rlPopup,
      @NonNull RecyclerView rvPopup) {
    this.rootView = rootView;
    this.rlPopup = rlPopup;
    this.rvPopup = rvPopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatPopupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatPopupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_chat_popup_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatPopupListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before id is assigned; this is sound because id is read only after a break,
      // and a break comes only after id is set.
      LinearLayout rlPopup = (LinearLayout) rootView;

      id = R.id.rv_popup;
      RecyclerView rvPopup = rootView.findViewById(id);
      if (rvPopup == null) {
        break missingId;
      }

      return new ViewChatPopupListBinding((LinearLayout) rootView, rlPopup, rvPopup);
    }
    // Converts the rv_popup ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
