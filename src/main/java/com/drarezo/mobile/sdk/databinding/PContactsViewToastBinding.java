/*
 * Binds the p_contacts_view_toast layout, whose root is itself a TextView with no children to look
 * up. inflate creates it and passes it to bind. bind exposes the same TextView both as
 * viewToastText and as getRoot.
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

import java.util.Objects;

public final class PContactsViewToastBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView viewToastText;

  private PContactsViewToastBinding(@NonNull TextView rootView,
      @NonNull TextView viewToastText) {
    this.rootView = rootView;
    this.viewToastText = viewToastText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsViewToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsViewToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the manual addView below requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.p_contacts_view_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsViewToastBinding bind(@NonNull View rootView) {
    // No id lookup can fail here, so the only checks are this non-null test, which throws with the
    // message rootView, and the cast below.
    Objects.requireNonNull(rootView, "rootView");

    // Both fields end up pointing at one view; a root that is not a TextView throws
    // ClassCastException.
    TextView viewToastText = (TextView) rootView;

    return new PContactsViewToastBinding((TextView) rootView, viewToastText);
  }
}
