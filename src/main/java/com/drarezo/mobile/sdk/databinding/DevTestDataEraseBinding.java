/*
 * Binds the dev_test_data_erase layout, a LinearLayout root with three buttons named failBtn,
 * okBtn and queryBtn and a resultTv TextView. inflate builds the tree unattached, optionally adds
 * it to parent, then hands it to bind. bind resolves the four camel-case ids in order and returns
 * the binding, or throws naming the first id that is absent.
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

public final class DevTestDataEraseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button failBtn;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final Button queryBtn;

  @NonNull
  public final TextView resultTv;

  private DevTestDataEraseBinding(@NonNull LinearLayout rootView, @NonNull Button failBtn,
      @NonNull Button okBtn, @NonNull Button queryBtn, @NonNull TextView resultTv) {
    this.rootView = rootView;
    this.failBtn = failBtn;
    this.okBtn = okBtn;
    this.queryBtn = queryBtn;
    this.resultTv = resultTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevTestDataEraseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevTestDataEraseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the unattached root keeps bind's cast to LinearLayout valid; the manual addView
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dev_test_data_erase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevTestDataEraseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // These ids are camel case, unlike the snake-case query_btn and result_tv used by the
      // debug_test_data_erase binding, so binding one layout with the other's class would throw at
      // the first lookup.
      id = R.id.failBtn;
      Button failBtn = rootView.findViewById(id);
      if (failBtn == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.queryBtn;
      Button queryBtn = rootView.findViewById(id);
      if (queryBtn == null) {
        break missingId;
      }

      id = R.id.resultTv;
      TextView resultTv = rootView.findViewById(id);
      if (resultTv == null) {
        break missingId;
      }

      return new DevTestDataEraseBinding((LinearLayout) rootView, failBtn, okBtn, queryBtn,
          resultTv);
    }
    // For example, a layout with failBtn and okBtn but no queryBtn stops at the third lookup, and
    // the message names queryBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
