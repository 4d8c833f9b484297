/*
 * Binds the call screen header to four final fields. The header is a LinearLayout containing
 * address book, call keypad and navigation LinearLayouts plus an organization text view. Each
 * inflate overload ends in bind, which finds all four children before building the object, so no
 * field is ever null.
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

public final class ViewCallHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addressBookLayout;

  @NonNull
  public final LinearLayout callKeypadLayout;

  @NonNull
  public final LinearLayout layoutNav;

  @NonNull
  public final TextView organizationTv;

  private ViewCallHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressBookLayout, @NonNull LinearLayout callKeypadLayout,
      @NonNull LinearLayout layoutNav, @NonNull TextView organizationTv) {
    this.rootView = rootView;
    this.addressBookLayout = addressBookLayout;
    this.callKeypadLayout = callKeypadLayout;
    this.layoutNav = layoutNav;
    this.organizationTv = organizationTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCallHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCallHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false gives the root the parent's layout parameters without adding it.
    // The addView below does the attaching and requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_call_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCallHeaderBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // Lookups go address_book_layout, call_keypad_layout, layout_nav, organization_tv. A header
    // missing both layout_nav and organization_tv reports only layout_nav, because the block is
    // left at the first null.
    missingId: {
      id = R.id.address_book_layout;
      LinearLayout addressBookLayout = rootView.findViewById(id);
      if (addressBookLayout == null) {
        break missingId;
      }

      id = R.id.call_keypad_layout;
      LinearLayout callKeypadLayout = rootView.findViewById(id);
      if (callKeypadLayout == null) {
        break missingId;
      }

      id = R.id.layout_nav;
      LinearLayout layoutNav = rootView.findViewById(id);
      if (layoutNav == null) {
        break missingId;
      }

      id = R.id.organization_tv;
      TextView organizationTv = rootView.findViewById(id);
      if (organizationTv == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only once all four children exist. A root of another type
      // throws ClassCastException here.
      return new ViewCallHeaderBinding((LinearLayout) rootView, addressBookLayout, callKeypadLayout,
          layoutNav, organizationTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
