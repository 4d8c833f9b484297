/*
 * Binds the p_session_activity_server_no_list layout, a LinearLayout root around one required
 * FrameLayout named main. inflate creates the tree and delegates to bind, and bind either returns
 * the binding or throws if main is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionActivityServerNoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout main;

  private PSessionActivityServerNoListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityServerNoListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityServerNoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching happens only through the addView below, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.p_session_activity_server_no_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityServerNoListBinding bind(@NonNull View rootView) {
    // With one lookup there is a direct throw instead of the labeled break block.
    int id = R.id.main;
    FrameLayout main = rootView.findViewById(id);
    if (main == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout or this cast throws ClassCastException.
    return new PSessionActivityServerNoListBinding((LinearLayout) rootView, main);
  }
}
