/*
 * Binds the p_contacts_recycle_item_selected_group_title_new layout, whose root is a LinearLayout,
 * into typed fields: an arrow image, a McCheckBox, a title and a header. inflate builds the view
 * tree and hands it to bind. bind resolves the children in a fixed order and stops at the first
 * absent one. header is an alias of the root, so changing it changes what getRoot returns. Every
 * field is final and non-null once construction succeeds.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McCheckBox;

public final class PContactsRecycleItemSelectedGroupTitleNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView title;

  private PContactsRecycleItemSelectedGroupTitleNewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrow, @NonNull McCheckBox checkbox,
      @NonNull LinearLayout header, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.checkbox = checkbox;
    this.header = header;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsRecycleItemSelectedGroupTitleNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the returned root
    // has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsRecycleItemSelectedGroupTitleNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater, even when attachToParent is true, so bind sees
    // a detached root. parent.addView then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.p_contacts_recycle_item_selected_group_title_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsRecycleItemSelectedGroupTitleNewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to the error below with the id of the missing view.
    int id;
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.checkbox;
      McCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      // The root stands in as header rather than a child found by id. It is cast to LinearLayout,
      // which throws ClassCastException for any other root type.
      LinearLayout header = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new PContactsRecycleItemSelectedGroupTitleNewBinding((LinearLayout) rootView, arrow,
          checkbox, header, title);
    }
    // Lookups run in the order arrow, checkbox, title, and id keeps the one that failed. With a
    // layout lacking checkbox, title is never searched and the error names checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
