/*
 * Binds the single rich_text view, typed as RichTextView, of the
 * p_favorites_recycler_item_richtext layout. inflate attaches the layout's views to the given
 * parent and binds that parent, so the parent is the root. If no view with that id is found, bind
 * throws a NullPointerException naming the resource.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.RichTextView;

import java.util.Objects;

public final class PFavoritesRecyclerItemRichtextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RichTextView richText;

  private PFavoritesRecyclerItemRichtextBinding(@NonNull View rootView,
      @NonNull RichTextView richText) {
    this.rootView = rootView;
    this.richText = richText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesRecyclerItemRichtextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with a NullPointerException named "parent" before inflation.
    Objects.requireNonNull(parent, "parent");
    // This overload attaches the views to parent, which is why bind searches parent.
    inflater.inflate(R.layout.p_favorites_recycler_item_richtext, parent);
    return bind(parent);
  }

  @NonNull
  public static PFavoritesRecyclerItemRichtextBinding bind(@NonNull View rootView) {
    // The lookup is assigned to a RichTextView, so a view with this id of any other type would
    // fail with a ClassCastException, not the missing-view message.
    int id = R.id.rich_text;
    RichTextView richText = rootView.findViewById(id);
    if (richText == null) {
      // Reached only when the lookup returned null; the message carries the resource name of
      // R.id.rich_text.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PFavoritesRecyclerItemRichtextBinding((View) rootView, richText);
  }
}
