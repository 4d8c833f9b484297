/*
 * Wraps the p_app_favorite_app_edit layout, a ConstraintLayout root with a single RecyclerView
 * child. The inflate overloads inflate the layout detached, add it to the parent when asked, and
 * call bind. bind resolves all_app by id and stores it together with the root in final fields.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PAppFavoriteAppEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView allApp;

  private PAppFavoriteAppEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView allApp) {
    this.rootView = rootView;
    this.allApp = allApp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppFavoriteAppEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree with no parent, so the caller must place getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppFavoriteAppEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new view rather than the parent;
    // attaching is done with addView. That call throws NullPointerException if attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.p_app_favorite_app_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppFavoriteAppEditBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      // The only lookup, so a failure always reports all_app.
      id = R.id.all_app;
      RecyclerView allApp = (RecyclerView) rootView.findViewById(id);
      if (allApp == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new PAppFavoriteAppEditBinding((ConstraintLayout) rootView, allApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
