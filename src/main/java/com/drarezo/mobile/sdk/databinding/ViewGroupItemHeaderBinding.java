/*
 * Gives typed access to the view_group_item_header layout. inflate builds the tree and passes it
 * to bind. bind looks up the two required children by id and uses the root itself as
 * groupItemHeader. The instance holds no other state, and all its fields are set once in the
 * private constructor.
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

public final class ViewGroupItemHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView groupArrow;

  @NonNull
  public final RelativeLayout groupItemHeader;

  @NonNull
  public final TextView index;

  private ViewGroupItemHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView groupArrow, @NonNull RelativeLayout groupItemHeader,
      @NonNull TextView index) {
    this.rootView = rootView;
    this.groupArrow = groupArrow;
    this.groupItemHeader = groupItemHeader;
    this.index = index;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the tree is added at most once; attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.view_group_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupItemHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.group_arrow;
      AppCompatImageView groupArrow = rootView.findViewById(id);
      if (groupArrow == null) {
        break missingId;
      }

      // groupItemHeader is the root itself, cast rather than looked up, so it is never missing and
      // is the same object getRoot returns; a root of another type throws ClassCastException
      // before index is checked.
      RelativeLayout groupItemHeader = (RelativeLayout) rootView;

      id = R.id.index;
      TextView index = rootView.findViewById(id);
      if (index == null) {
        break missingId;
      }

      return new ViewGroupItemHeaderBinding((RelativeLayout) rootView, groupArrow,
          groupItemHeader, index);
    }
    // id still holds the failed lookup, so a missing index is reported by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
