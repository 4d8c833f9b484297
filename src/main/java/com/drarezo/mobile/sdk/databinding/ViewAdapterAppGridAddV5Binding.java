/*
 * Binds the view_adapter_app_grid_add_v5 layout, whose root is a SquareConstraintLayout holding an
 * icon and a name. The tree is inflated detached and attached to a parent only when requested.
 * bind treats the root itself as appLayout, then looks up icon_iv and name_tv in that order. It
 * throws on the first id it cannot find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.SquareConstraintLayout;

public final class ViewAdapterAppGridAddV5Binding implements ViewBinding {
  @NonNull
  private final SquareConstraintLayout rootView;

  /**
   * Same object as the root; it is filled by a cast of rootView, never by an id lookup.
   */
  @NonNull
  public final SquareConstraintLayout appLayout;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView nameTv;

  private ViewAdapterAppGridAddV5Binding(@NonNull SquareConstraintLayout rootView,
      @NonNull SquareConstraintLayout appLayout, @NonNull ImageView iconIv,
      @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.appLayout = appLayout;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public SquareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterAppGridAddV5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterAppGridAddV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.view_adapter_app_grid_add_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterAppGridAddV5Binding bind(@NonNull View rootView) {
    // Stores the id of the first missing view and breaks out of the block.
    int id;
    missingId: {
      // Cast before the child lookups, so a root of another type fails with ClassCastException
      // before any missing-id check.
      SquareConstraintLayout appLayout = (SquareConstraintLayout) rootView;

      ImageView iconIv = rootView.findViewById(R.id.icon_iv);
      if (iconIv == null) {
        id = R.id.icon_iv;
        break missingId;
      }

      // Only looked up once icon_iv is found; the first absent id wins the error message.
      TextView nameTv = rootView.findViewById(R.id.name_tv);
      if (nameTv == null) {
        id = R.id.name_tv;
        break missingId;
      }

      // rootView and appLayout are passed as the same view, so getRoot() == appLayout holds.
      return new ViewAdapterAppGridAddV5Binding((SquareConstraintLayout) rootView, appLayout,
          iconIv, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing id by its resource name in a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
