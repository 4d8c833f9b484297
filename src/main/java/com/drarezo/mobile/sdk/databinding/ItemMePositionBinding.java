/*
 * Binds the item_me_position resource, a LinearLayout root holding an AlignTextView and a
 * TextView. Both inflate overloads end in bind, which finds my_info_position and then
 * my_info_position_title, and builds a binding only when both exist. A missing child raises a
 * NullPointerException whose message carries that child's resource name.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import me.codeboy.android.aligntextview.AlignTextView;

public final class ItemMePositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AlignTextView myInfoPosition;

  @NonNull
  public final TextView myInfoPositionTitle;

  private ItemMePositionBinding(@NonNull LinearLayout rootView,
      @NonNull AlignTextView myInfoPosition, @NonNull TextView myInfoPositionTitle) {
    this.rootView = rootView;
    this.myInfoPosition = myInfoPosition;
    this.myInfoPositionTitle = myInfoPositionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMePositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. With false, the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_me_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMePositionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.my_info_position;
      // The AlignTextView type is enforced on assignment, so a view of another type under this ID
      // throws ClassCastException rather than the missing-view error.
      AlignTextView myInfoPosition = rootView.findViewById(id);
      if (myInfoPosition == null) {
        break missingId;
      }

      id = R.id.my_info_position_title;
      TextView myInfoPositionTitle = rootView.findViewById(id);
      if (myInfoPositionTitle == null) {
        break missingId;
      }

      return new ItemMePositionBinding((LinearLayout) rootView, myInfoPosition,
          myInfoPositionTitle);
    }
    // getResourceName yields the package:type/entry form, so the message names the view as
    // declared in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
