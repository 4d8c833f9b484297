/*
 * Wraps the view_group_assistant_item_add layout with no child views bound, so the binding exposes
 * only its root. inflate builds the tree from the layout, and bind only checks the root and casts
 * it to LinearLayout.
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

public final class ViewGroupAssistantItemAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewGroupAssistantItemAddBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupAssistantItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupAssistantItemAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater, so the tree is added at most once;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_group_assistant_item_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupAssistantItemAddBinding bind(@NonNull View rootView) {
    // With no child lookups there is no resource id to report, so the only check is on the root,
    // and the message names the parameter instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewGroupAssistantItemAddBinding((LinearLayout) rootView);
  }
}
