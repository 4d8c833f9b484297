/*
 * Wraps the activity_group_name layout, a RelativeLayout containing an ImageButton and a
 * TextInputEditText, in a binding whose fields are filled once by bind. Both inflate methods end
 * in bind, so a layout missing either id fails at inflation time with a NullPointerException
 * instead of later at first use.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.drarezo.mobile.sdk.R;

public final class ActivityGroupNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton groupNameClear;

  @NonNull
  public final TextInputEditText groupNameEt;

  private ActivityGroupNameBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton groupNameClear, @NonNull TextInputEditText groupNameEt) {
    this.rootView = rootView;
    this.groupNameClear = groupNameClear;
    this.groupNameEt = groupNameEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_group_name, parent, false);
    // Needs a non-null parent when true; the view is added after inflation rather than by the
    // inflater so the returned root stays the layout's own.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId:
    {
      id = R.id.group_name_clear;
      ImageButton groupNameClear = rootView.findViewById(id);
      if (groupNameClear == null) {
        break missingId;
      }

      id = R.id.group_name_et;
      TextInputEditText groupNameEt = rootView.findViewById(id);
      if (groupNameEt == null) {
        break missingId;
      }

      return new ActivityGroupNameBinding((RelativeLayout) rootView, groupNameClear, groupNameEt);
    }
    // Reached only via break, with id naming the lookup that returned null; for example, if
    // group_name_et is absent, the message names group_name_et even though group_name_clear was
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
