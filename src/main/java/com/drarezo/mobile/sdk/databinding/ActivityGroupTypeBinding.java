/*
 * Gives typed access to the activity_group_type layout: a ScrollView root and three LinearLayout
 * children. inflate builds the tree and calls bind, which resolves all three ids under the root
 * and stores the results in final fields, failing with a NullPointerException on the first id that
 * is not found.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityGroupTypeBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the root to that class, and getRoot returns it with
   * that narrowed type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout groupTypeCustom;

  @NonNull
  public final LinearLayout groupTypeCustomContent;

  @NonNull
  public final LinearLayout groupTypeTopLayout;

  private ActivityGroupTypeBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout groupTypeCustom, @NonNull LinearLayout groupTypeCustomContent,
      @NonNull LinearLayout groupTypeTopLayout) {
    this.rootView = rootView;
    this.groupTypeCustom = groupTypeCustom;
    this.groupTypeCustomContent = groupTypeCustomContent;
    this.groupTypeTopLayout = groupTypeTopLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams; attaching is done separately so the ScrollView, not
    // the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_group_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checked in the order group_type_custom, group_type_custom_content, group_type_top_layout;
    // for example, if only the last is missing, the first two lookups succeed and the error still
    // names group_type_top_layout.
    missingId:
    {
      id = R.id.group_type_custom;
      LinearLayout groupTypeCustom = rootView.findViewById(id);
      if (groupTypeCustom == null) {
        break missingId;
      }

      id = R.id.group_type_custom_content;
      LinearLayout groupTypeCustomContent = rootView.findViewById(id);
      if (groupTypeCustomContent == null) {
        break missingId;
      }

      id = R.id.group_type_top_layout;
      LinearLayout groupTypeTopLayout = rootView.findViewById(id);
      if (groupTypeTopLayout == null) {
        break missingId;
      }

      return new ActivityGroupTypeBinding((ScrollView) rootView, groupTypeCustom,
          groupTypeCustomContent, groupTypeTopLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
