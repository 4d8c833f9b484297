/*
 * Wraps the newer selected-items bottom sheet layout, a LinearLayout root, in an object with typed
 * references to two image views, a clear text view, a McButton, the selection RecyclerView and a
 * totalCount text view. It has the same views as the other bottom sheet binding plus totalCount,
 * and it checks that one last. Both inflate overloads lead to bind, which builds the object only
 * when all six views are present.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class PContactsDialogSelectedBottomSheetNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final TextView clearBtn;

  @NonNull
  public final McButton okBtn;

  @NonNull
  public final AppCompatImageView scaleButton;

  @NonNull
  public final RecyclerView selectedList;

  /**
   * Required like every other field, so a layout without a totalCount view is rejected by bind
   * even when the other five views exist.
   */
  @NonNull
  public final TextView totalCount;

  private PContactsDialogSelectedBottomSheetNewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull TextView clearBtn,
      @NonNull McButton okBtn, @NonNull AppCompatImageView scaleButton,
      @NonNull RecyclerView selectedList, @NonNull TextView totalCount) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.clearBtn = clearBtn;
    this.okBtn = okBtn;
    this.scaleButton = scaleButton;
    this.selectedList = selectedList;
    this.totalCount = totalCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsDialogSelectedBottomSheetNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsDialogSelectedBottomSheetNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for layout params; attaching happens below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.p_contacts_dialog_selected_bottom_sheet_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsDialogSelectedBottomSheetNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step stores the ID in id before looking it up, so the error names the first absent
      // view in the order appCompatImageView, clear_btn, ok_btn, scale_button, selected_list,
      // totalCount.
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = rootView.findViewById(id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.clear_btn;
      TextView clearBtn = rootView.findViewById(id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      // The view under ok_btn must be a McButton; a view of another class fails this assignment
      // with ClassCastException instead of reaching the missing-view path.
      McButton okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.scale_button;
      AppCompatImageView scaleButton = rootView.findViewById(id);
      if (scaleButton == null) {
        break missingId;
      }

      id = R.id.selected_list;
      RecyclerView selectedList = rootView.findViewById(id);
      if (selectedList == null) {
        break missingId;
      }

      // Checked last, so a root that has all the older bottom sheet views but lacks totalCount
      // runs five successful lookups and then fails here, with the message naming totalCount.
      id = R.id.totalCount;
      TextView totalCount = rootView.findViewById(id);
      if (totalCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException after every lookup
      // has succeeded.
      return new PContactsDialogSelectedBottomSheetNewBinding((LinearLayout) rootView,
          appCompatImageView, clearBtn, okBtn, scaleButton, selectedList, totalCount);
    }
    // id is the first ID that was not found, expanded by getResourceName to package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
