/*
 * Binds a row of three LinearLayout slots named left, center and right under a LinearLayout root.
 * bind finds each slot by ID in the order center, left, right, and throws a NullPointerException
 * naming the first one that is absent. The slots are only containers here; this binding does not
 * fill them.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PStartLoginHrefBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loginHrefCenter;

  @NonNull
  public final LinearLayout loginHrefLeft;

  @NonNull
  public final LinearLayout loginHrefRight;

  private PStartLoginHrefBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loginHrefCenter, @NonNull LinearLayout loginHrefLeft,
      @NonNull LinearLayout loginHrefRight) {
    this.rootView = rootView;
    this.loginHrefCenter = loginHrefCenter;
    this.loginHrefLeft = loginHrefLeft;
    this.loginHrefRight = loginHrefRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PStartLoginHrefBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PStartLoginHrefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind always receives the layout root itself, whether or not it is then
    // added to parent.
    View root = inflater.inflate(R.layout.p_start_login_href, parent, false);
    // parent must be non-null in this case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PStartLoginHrefBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, and id then still holds that view's ID. Example: if
    // login_href_center exists but login_href_left does not, the message names login_href_left and
    // login_href_right is never searched.
    missingId: {
      id = R.id.login_href_center;
      LinearLayout loginHrefCenter = rootView.findViewById(id);
      if (loginHrefCenter == null) {
        break missingId;
      }

      id = R.id.login_href_left;
      LinearLayout loginHrefLeft = rootView.findViewById(id);
      if (loginHrefLeft == null) {
        break missingId;
      }

      id = R.id.login_href_right;
      LinearLayout loginHrefRight = rootView.findViewById(id);
      if (loginHrefRight == null) {
        break missingId;
      }

      // Reached only when all three slots were found. The root cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new PStartLoginHrefBinding((LinearLayout) rootView, loginHrefCenter, loginHrefLeft,
          loginHrefRight);
    }
    // Looks up the resource name for the message. An ID unknown to these resources would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
