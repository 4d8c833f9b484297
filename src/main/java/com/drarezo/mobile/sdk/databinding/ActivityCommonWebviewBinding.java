/*
 * Binds a ConstraintLayout holding one WebView. inflate builds the tree and passes it to bind,
 * which looks up the WebView by id. If it is not there, bind throws a NullPointerException naming
 * the id; otherwise it returns the binding.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityCommonWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webCommon;

  private ActivityCommonWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView webCommon) {
    this.rootView = rootView;
    this.webCommon = webCommon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_common_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // With a single lookup, any failure in this block always reports web_common.
    missingId: {
      id = R.id.web_common;
      WebView webCommon = (WebView) rootView.findViewById(id);
      if (webCommon == null) {
        break missingId;
      }

      // Both casts must hold: the root as ConstraintLayout and web_common as WebView. Otherwise
      // ClassCastException is thrown instead.
      return new ActivityCommonWebviewBinding((ConstraintLayout) rootView, webCommon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
