/*
 * Binds the p_session_top_search layout, whose LinearLayout root holds one required TextView,
 * netTips. The inflate overloads create the view and hand it to bind, which checks for netTips and
 * builds the holder only when it is present.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionTopSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView netTips;

  private PSessionTopSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView netTips) {
    this.rootView = rootView;
    this.netTips = netTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionTopSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionTopSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that bind gets the inflated root, not the parent; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.p_session_top_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionTopSearchBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.net_tips;
      TextView netTips = rootView.findViewById(id);
      if (netTips == null) {
        break missingId;
      }

      // The root is cast only after netTips is found, so a missing view is reported before a wrong
      // root type would raise ClassCastException.
      return new PSessionTopSearchBinding((LinearLayout) rootView, netTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
