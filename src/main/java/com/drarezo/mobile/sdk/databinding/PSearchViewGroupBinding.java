/*
 * Binds the views of a search group header whose LinearLayout root contains a ConstraintLayout row
 * with an icon, a title and an arrow image. The static inflate methods build the view tree from
 * the layout and hand it to bind, which looks up the four children by ID in a fixed order. The
 * resulting object keeps only these references and holds no other state.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSearchViewGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemArrow;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView messageItemIcon;

  @NonNull
  public final TextView messageItemTitle;

  private PSearchViewGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemArrow,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView messageItemIcon,
      @NonNull TextView messageItemTitle) {
    this.rootView = rootView;
    this.itemArrow = itemArrow;
    this.itemLayout = itemLayout;
    this.messageItemIcon = messageItemIcon;
    this.messageItemTitle = messageItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchViewGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchViewGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to work out layout parameters here, so the view is never attached
    // twice when attachToParent is true.
    View root = inflater.inflate(R.layout.p_search_view_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchViewGroupBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path, with id still
    // holding the ID that was being searched for.
    missingId: {
      id = R.id.item_arrow;
      ImageView itemArrow = rootView.findViewById(id);
      if (itemArrow == null) {
        break missingId;
      }

      id = R.id.item_layout;
      ConstraintLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.message_item_icon;
      ImageView messageItemIcon = rootView.findViewById(id);
      if (messageItemIcon == null) {
        break missingId;
      }

      id = R.id.message_item_title;
      TextView messageItemTitle = rootView.findViewById(id);
      if (messageItemTitle == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so bind accepts only a LinearLayout or a subclass;
      // item_layout is a separate child found by ID, not the root.
      return new PSearchViewGroupBinding((LinearLayout) rootView, itemArrow, itemLayout,
          messageItemIcon, messageItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
