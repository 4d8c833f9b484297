/*
 * Wraps the selected-items bottom sheet layout, a LinearLayout root, in an object with typed
 * references to two image views, a clear text view, a McButton and a RecyclerView for the
 * selection. Either inflate overload ends in bind, which requires all five views before the
 * private constructor stores them.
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

public final class PContactsDialogSelectedBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This view and scaleButton are both AppCompatImageView, so they can only be told apart by field
   * name and layout ID.
   */
  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final TextView clearBtn;

  /**
   * Typed as the library's McButton rather than a platform Button, so lookups under ok_btn must
   * resolve to that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final McButton okBtn;

  @NonNull
  public final AppCompatImageView scaleButton;

  @NonNull
  public final RecyclerView selectedList;

  private PContactsDialogSelectedBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull TextView clearBtn,
      @NonNull McButton okBtn, @NonNull AppCompatImageView scaleButton,
      @NonNull RecyclerView selectedList) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.clearBtn = clearBtn;
    this.okBtn = okBtn;
    this.scaleButton = scaleButton;
    this.selectedList = selectedList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PContactsDialogSelectedBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PContactsDialogSelectedBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the lines below do that, and a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.p_contacts_dialog_selected_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PContactsDialogSelectedBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups follow the order appCompatImageView, clear_btn, ok_btn, scale_button,
      // selected_list, and each one sets id first so the failure path reports the first absent
      // view. For example, a layout missing ok_btn and selected_list is reported as missing
      // ok_btn.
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

      // Casting the root to LinearLayout throws ClassCastException for any other root class, even
      // when every child was found.
      return new PContactsDialogSelectedBottomSheetBinding((LinearLayout) rootView,
          appCompatImageView, clearBtn, okBtn, scaleButton, selectedList);
    }
    // getResourceName expands the failing ID to its package:type/entry name, which becomes the
    // tail of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
