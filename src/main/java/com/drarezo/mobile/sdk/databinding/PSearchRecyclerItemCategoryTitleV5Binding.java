/*
 * Wraps the p_search_recycler_item_category_title_v5 layout, whose root view is itself a TextView.
 * bind needs no child lookups; it checks the root for null and stores it both as rootView and as
 * title.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSearchRecyclerItemCategoryTitleV5Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private PSearchRecyclerItemCategoryTitleV5Binding(@NonNull TextView rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchRecyclerItemCategoryTitleV5Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned TextView has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchRecyclerItemCategoryTitleV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_search_recycler_item_category_title_v5, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchRecyclerItemCategoryTitleV5Binding bind(@NonNull View rootView) {
    // Rejects null explicitly, since the cast below would let null through and produce a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // title is the root cast to TextView, not a found child, so it is the same object as
    // getRoot().
    TextView title = (TextView) rootView;

    return new PSearchRecyclerItemCategoryTitleV5Binding((TextView) rootView, title);
  }
}
