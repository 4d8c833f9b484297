/*
 * Wraps the search-bar layout. Either inflate overload builds the tree from
 * R.layout.view_common_search_edit and passes it to bind. bind finds the back icon, the cancel
 * text and the search field once and keeps them in final fields, so callers skip repeated
 * findViewById calls. bind can also be called alone on a tree that was inflated elsewhere.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewCommonSearchEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionbarBackIv;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final EditText search;

  private ViewCommonSearchEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionbarBackIv, @NonNull TextView btnCancel, @NonNull EditText search) {
    this.rootView = rootView;
    this.actionbarBackIv = actionbarBackIv;
    this.btnCancel = btnCancel;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonSearchEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, so its layout_* attributes
    // take no effect until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonSearchEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so attachToParent true also requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_common_search_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonSearchEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching. A break therefore leaves id naming the
    // first missing view, and later lookups are not tried.
    missingId: {
      id = R.id.actionbar_back_iv;
      ImageView actionbarBackIv = rootView.findViewById(id);
      if (actionbarBackIv == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ViewCommonSearchEditBinding((LinearLayout) rootView, actionbarBackIv, btnCancel,
          search);
    }
    // getResourceName turns the numeric ID into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
