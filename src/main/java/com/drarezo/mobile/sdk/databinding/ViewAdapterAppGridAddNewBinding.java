/*
 * Binds the view_adapter_app_grid_add_new layout, whose root is a SquareConstraintLayout holding
 * an icon and a name. The inflate methods create the tree detached, attach it to a parent only on
 * request, then call bind. bind uses the root itself as appLayout and looks up the icon and then
 * the name by id. It fails naming the first one missing.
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

public final class ViewAdapterAppGridAddNewBinding implements ViewBinding {
  @NonNull
  private final SquareConstraintLayout rootView;

  /**
   * Always the same object as rootView; bind fills it by casting the root, not by searching for an
   * id.
   */
  @NonNull
  public final SquareConstraintLayout appLayout;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView nameTv;

  private ViewAdapterAppGridAddNewBinding(@NonNull SquareConstraintLayout rootView,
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
  public static ViewAdapterAppGridAddNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterAppGridAddNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_adapter_app_grid_add_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterAppGridAddNewBinding bind(@NonNull View rootView) {
    // Stores the id of the first missing view and breaks out of the block.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // even when icon_iv and name_tv exist.
      SquareConstraintLayout appLayout = (SquareConstraintLayout) rootView;

      ImageView iconIv = rootView.findViewById(R.id.icon_iv);
      if (iconIv == null) {
        id = R.id.icon_iv;
        break missingId;
      }

      // Reached only if icon_iv was found; with both absent, only icon_iv is reported.
      TextView nameTv = rootView.findViewById(R.id.name_tv);
      if (nameTv == null) {
        id = R.id.name_tv;
        break missingId;
      }

      return new ViewAdapterAppGridAddNewBinding((SquareConstraintLayout) rootView, appLayout,
          iconIv, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Message is built from the resource name, for example naming name_tv when the icon exists but
    // the name text does not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
