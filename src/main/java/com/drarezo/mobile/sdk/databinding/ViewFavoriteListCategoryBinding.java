/*
 * Inflates the favorite list category layout and binds its spacer view and title text, under a
 * LinearLayout root, into final fields. Both inflate overloads end in bind, which looks up the two
 * ids in order and throws a NullPointerException naming the first that is absent.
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

public final class ViewFavoriteListCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget carrying the space id satisfies the lookup.
   */
  @NonNull
  public final View space;

  @NonNull
  public final TextView title;

  private ViewFavoriteListCategoryBinding(@NonNull LinearLayout rootView, @NonNull View space,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.space = space;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFavoriteListCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFavoriteListCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_favorite_list_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFavoriteListCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.space;
      View space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root other than LinearLayout throws ClassCastException.
      return new ViewFavoriteListCategoryBinding((LinearLayout) rootView, space, title);
    }
    // If space is present but title is not, id still equals R.id.title and the message names
    // title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
