/*
 * Wraps the view_session_shortcut_item layout: a LinearLayout root with one text view. bind uses
 * the root itself as llSessionAction and looks up textview. It throws with the resource name if
 * textview is absent.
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

public final class ViewSessionShortcutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root for both.
   */
  @NonNull
  public final LinearLayout llSessionAction;

  @NonNull
  public final TextView textview;

  private ViewSessionShortcutItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSessionAction, @NonNull TextView textview) {
    this.rootView = rootView;
    this.llSessionAction = llSessionAction;
    this.textview = textview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSessionShortcutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSessionShortcutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_session_shortcut_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSessionShortcutItemBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup and without a null check. A root of the wrong type therefore
    // fails with ClassCastException first. A null root passes the cast and fails at findViewById
    // with NullPointerException.
    LinearLayout llSessionAction = (LinearLayout) rootView;

    int id;
    // A missing textview breaks to the throw, and the message names textview by its resource name.
    missingId: {
      id = R.id.textview;
      TextView textview = rootView.findViewById(id);
      if (textview == null) {
        break missingId;
      }

      return new ViewSessionShortcutItemBinding((LinearLayout) rootView, llSessionAction, textview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
