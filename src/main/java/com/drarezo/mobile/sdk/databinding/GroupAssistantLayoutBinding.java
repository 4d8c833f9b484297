/*
 * Binds the group_assistant_layout resource and exposes its McButton and its empty-tips
 * LinearLayout as non-null fields. Both inflate overloads inflate the layout and delegate to bind,
 * which resolves the two children in order and throws if either is absent. An instance therefore
 * exists only when both children were found.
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
import com.drarezo.widget.McButton;

public final class GroupAssistantLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final McButton addAssistant;

  @NonNull
  public final LinearLayout assistantEmptyTips;

  private GroupAssistantLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull McButton addAssistant, @NonNull LinearLayout assistantEmptyTips) {
    this.rootView = rootView;
    this.addAssistant = addAssistant;
    this.assistantEmptyTips = assistantEmptyTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupAssistantLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupAssistantLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params derived from the
    // parent. attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.group_assistant_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupAssistantLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_assistant;
      // add_assistant must resolve to an McButton here. If the layout declares another view type
      // under this ID, the assignment fails with a ClassCastException rather than the missing-view
      // error.
      McButton addAssistant = rootView.findViewById(id);
      if (addAssistant == null) {
        break missingId;
      }

      id = R.id.assistant_empty_tips;
      LinearLayout assistantEmptyTips = rootView.findViewById(id);
      if (assistantEmptyTips == null) {
        break missingId;
      }

      return new GroupAssistantLayoutBinding((LinearLayout) rootView, addAssistant,
          assistantEmptyTips);
    }
    // The message names whichever of the two IDs was being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
