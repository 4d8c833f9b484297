/*
 * Binds the debug_test_data_erase layout, a LinearLayout root with a query button and a result
 * TextView. inflate builds the tree, optionally adds it to parent, and hands it to bind, which
 * requires both views and otherwise throws with the missing id's name.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class DebugTestDataEraseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button queryBtn;

  @NonNull
  public final TextView resultTv;

  private DebugTestDataEraseBinding(@NonNull LinearLayout rootView, @NonNull Button queryBtn,
      @NonNull TextView resultTv) {
    this.rootView = rootView;
    this.queryBtn = queryBtn;
    this.resultTv = resultTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugTestDataEraseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugTestDataEraseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the layout's top view; with attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.debug_test_data_erase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugTestDataEraseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.query_btn;
      Button queryBtn = rootView.findViewById(id);
      if (queryBtn == null) {
        break missingId;
      }

      // Reached only when queryBtn was found; a missing result_tv leaves id pointing at result_tv
      // for the error message.
      id = R.id.result_tv;
      TextView resultTv = rootView.findViewById(id);
      if (resultTv == null) {
        break missingId;
      }

      // Both children are final fields, so callers read them directly instead of calling
      // findViewById again.
      return new DebugTestDataEraseBinding((LinearLayout) rootView, queryBtn, resultTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
