/*
 * Binds the bottom selection bar layout, p_contacts_layout_bottom_selected, to typed references
 * for its divider, button, count text, list and group helper. The inflate overloads create the
 * tree and call bind. bind resolves the children in order and throws on the first absent one.
 * Unlike the other fields, multipleBottomBar is not looked up by id: it is the root itself.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class PContactsLayoutBottomSelectedBinding implements ViewBinding {
  /**
   * Same object as multipleBottomBar; both come from the single cast of the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Points at the root ConstraintLayout, not at a child, so changing it changes getRoot as well.
   */
  @NonNull
  public final ConstraintLayout multipleBottomBar;

  @NonNull
  public final McButton okBtn;

  @NonNull
  public final FrameLayout scaleButton;

  @NonNull
  public final TextView selectedCount;

  /**
   * A ConstraintLayout Group helper. bind finds it by id like any other view and does nothing else
   * with it.
   */
  @NonNull
  public final Group selectedGroup;

  @NonNull
  public final RecyclerView selectedList;

  private PContactsLayoutBottomSelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ConstraintLayout multipleBottomBar,
      @NonNull McButton okBtn, @NonNull FrameLayout scaleButton, @NonNull TextView selectedCount,
      @NonNull Group selectedGroup, @NonNull RecyclerView selectedList) {
    this.rootView = rootView;
    this.divider = divider;
    this.multipleBottomBar = multipleBottomBar;
    this.okBtn = okBtn;
    this.scaleButton = scaleButton;
    this.selectedCount = selectedCount;
    this.selectedGroup = selectedGroup;
    this.selectedList = selectedList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsLayoutBottomSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsLayoutBottomSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching but with parent for layout params; it is added only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.p_contacts_layout_bottom_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All five id lookups must succeed before the binding is built.
   */
  @NonNull
  public static PContactsLayoutBottomSelectedBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Taken directly from the root with no id lookup or null check, so it can never be the
      // reason bind throws. A root of another type throws ClassCastException here, after only the
      // divider check.
      ConstraintLayout multipleBottomBar = (ConstraintLayout) rootView;

      id = R.id.ok_btn;
      McButton okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.scale_button;
      FrameLayout scaleButton = rootView.findViewById(id);
      if (scaleButton == null) {
        break missingId;
      }

      id = R.id.selected_count;
      TextView selectedCount = rootView.findViewById(id);
      if (selectedCount == null) {
        break missingId;
      }

      id = R.id.selected_group;
      Group selectedGroup = rootView.findViewById(id);
      if (selectedGroup == null) {
        break missingId;
      }

      id = R.id.selected_list;
      RecyclerView selectedList = rootView.findViewById(id);
      if (selectedList == null) {
        break missingId;
      }

      // The same root is passed twice, as rootView and as multipleBottomBar.
      return new PContactsLayoutBottomSelectedBinding((ConstraintLayout) rootView, divider,
          multipleBottomBar, okBtn, scaleButton, selectedCount, selectedGroup, selectedList);
    }
    // The message gives the resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
