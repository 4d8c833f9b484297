/*
 * Binds the no-user search layout: a LinearLayout root and one text view, actionSynchronous.
 * inflate creates the layout, and bind resolves that text by id, throwing with the resource name
 * when it is absent.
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

public final class ViewAdapterSearchNoUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id, so it must be the root or one of its descendants in the inflated layout.
   */
  @NonNull
  public final TextView actionSynchronous;

  private ViewAdapterSearchNoUserBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionSynchronous) {
    this.rootView = rootView;
    this.actionSynchronous = actionSynchronous;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterSearchNoUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterSearchNoUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is explicit so that bind receives the
    // inflated root. attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_adapter_search_no_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterSearchNoUserBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // There is only one lookup, so the only possible error message names action_synchronous.
      id = R.id.action_synchronous;
      TextView actionSynchronous = rootView.findViewById(id);
      if (actionSynchronous == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ViewAdapterSearchNoUserBinding((LinearLayout) rootView, actionSynchronous);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
