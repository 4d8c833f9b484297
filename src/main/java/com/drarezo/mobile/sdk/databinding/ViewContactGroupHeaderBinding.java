/*
 * Wraps a contact-group header: a RelativeLayout root holding a group-name text and an arrow
 * image. Both inflate overloads inflate R.layout.view_contact_group_header and pass the tree to
 * bind. bind finds the two children once, or throws naming the first missing ID.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewContactGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The lookup in bind casts to AppCompatImageView, so the view under group_arrow must be that
   * class at runtime.
   */
  @NonNull
  public final AppCompatImageView groupArrow;

  @NonNull
  public final TextView groupName;

  private ViewContactGroupHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView groupArrow, @NonNull TextView groupName) {
    this.rootView = rootView;
    this.groupArrow = groupArrow;
    this.groupName = groupName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied with addView after inflation, so a true value needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_contact_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactGroupHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If group_arrow is missing, id keeps R.id.group_arrow and group_name is never searched.
    missingId: {
      id = R.id.group_arrow;
      AppCompatImageView groupArrow = rootView.findViewById(id);
      if (groupArrow == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      // Both children exist here, and the root is cast to RelativeLayout to match getRoot's return
      // type.
      return new ViewContactGroupHeaderBinding((RelativeLayout) rootView, groupArrow, groupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
