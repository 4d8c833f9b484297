/*
 * Binds a one-view popup item layout whose root is itself the TextView. bind does no ID lookup,
 * only a cast, so getRoot and tvPopup return the same object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewChatPopItemPopupListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvPopup;

  private ViewChatPopItemPopupListBinding(@NonNull TextView rootView, @NonNull TextView tvPopup) {
    this.rootView = rootView;
    this.tvPopup = tvPopup;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatPopItemPopupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatPopItemPopupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_chat_pop_item_popup_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatPopItemPopupListBinding bind(@NonNull View rootView) {
    // An explicit check is needed because no findViewById call comes first to fail; it throws
    // NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView. With no lookup, no missing-ID path
    // exists here.
    TextView tvPopup = (TextView) rootView;

    return new ViewChatPopItemPopupListBinding((TextView) rootView, tvPopup);
  }
}
