/*
 * Wraps the p_search_recycler_item_category_title layout, whose root is a single TextView. bind
 * uses that root as the title field, so title and getRoot() are the same object, and bind needs no
 * id lookups.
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

public final class PSearchRecyclerItemCategoryTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private PSearchRecyclerItemCategoryTitleBinding(@NonNull TextView rootView,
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
  public static PSearchRecyclerItemCategoryTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the title view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchRecyclerItemCategoryTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_search_recycler_item_category_title, parent, false);
    // Requires a non-null parent when attaching, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchRecyclerItemCategoryTitleBinding bind(@NonNull View rootView) {
    // A cast of null would succeed and leave both fields null, so a null root is rejected here.
    // This is the only check the method makes.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the title view. A root that is not a TextView throws a ClassCastException
    // here.
    TextView title = (TextView) rootView;

    return new PSearchRecyclerItemCategoryTitleBinding((TextView) rootView, title);
  }
}
