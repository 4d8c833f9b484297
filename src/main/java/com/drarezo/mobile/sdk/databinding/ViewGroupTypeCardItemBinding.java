/*
 * Binds view_group_type_card_item, whose root is a CardView with no children it exposes, so the
 * binding holds only the root. inflate creates the view, optionally adds it to parent, and passes
 * it to bind, which checks for null and casts.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewGroupTypeCardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private ViewGroupTypeCardItemBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupTypeCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupTypeCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_group_type_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupTypeCardItemBinding bind(@NonNull View rootView) {
    // With no child lookups to fail on, a null root is checked explicitly. A root that is not a
    // CardView fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewGroupTypeCardItemBinding((CardView) rootView);
  }
}
