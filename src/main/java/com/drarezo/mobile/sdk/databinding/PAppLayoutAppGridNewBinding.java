/*
 * Binds an app grid with a header row: a title text, an icon, an "all" text and an add-app text,
 * above a grid, a label and an empty state. inflate loads the layout detached, optionally adds it
 * to a parent and calls bind. bind resolves eight IDs under a LinearLayout root and throws on the
 * first one that is absent. The empty_icon, empty_view, grid and label_tv IDs are the same ones
 * PAppLayoutAppGridBinding looks up.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PAppLayoutAppGridNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These four header fields are checked before the grid part, so they are just as required as the
   * grid itself.
   */
  @NonNull
  public final TextView addApp;

  @NonNull
  public final TextView appGridAll;

  @NonNull
  public final TextView appGridTitle;

  @NonNull
  public final ImageView appWorkPlaceIconImg;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final RecyclerView grid;

  @NonNull
  public final TextView labelTv;

  private PAppLayoutAppGridNewBinding(@NonNull LinearLayout rootView, @NonNull TextView addApp,
      @NonNull TextView appGridAll, @NonNull TextView appGridTitle,
      @NonNull ImageView appWorkPlaceIconImg, @NonNull ImageView emptyIcon,
      @NonNull ConstraintLayout emptyView, @NonNull RecyclerView grid, @NonNull TextView labelTv) {
    this.rootView = rootView;
    this.addApp = addApp;
    this.appGridAll = appGridAll;
    this.appGridTitle = appGridTitle;
    this.appWorkPlaceIconImg = appWorkPlaceIconImg;
    this.emptyIcon = emptyIcon;
    this.emptyView = emptyView;
    this.grid = grid;
    this.labelTv = labelTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppLayoutAppGridNewBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the root gets no layout params from one and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppLayoutAppGridNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_app_layout_app_grid_new, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppLayoutAppGridNewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The header views are checked first, so a layout missing both add_app and grid reports
      // add_app.
      id = R.id.add_app;
      TextView addApp = rootView.findViewById(id);
      if (addApp == null) {
        break missingId;
      }

      id = R.id.app_grid_all;
      TextView appGridAll = rootView.findViewById(id);
      if (appGridAll == null) {
        break missingId;
      }

      id = R.id.app_grid_title;
      TextView appGridTitle = rootView.findViewById(id);
      if (appGridTitle == null) {
        break missingId;
      }

      // The image type must match the XML, because the generic findViewById result is cast at this
      // assignment and a mismatch throws ClassCastException.
      id = R.id.app_work_place_icon_img;
      ImageView appWorkPlaceIconImg = rootView.findViewById(id);
      if (appWorkPlaceIconImg == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.grid;
      RecyclerView grid = rootView.findViewById(id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.label_tv;
      TextView labelTv = rootView.findViewById(id);
      if (labelTv == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException
      // here.
      return new PAppLayoutAppGridNewBinding((LinearLayout) rootView, addApp, appGridAll,
          appGridTitle, appWorkPlaceIconImg, emptyIcon, emptyView, grid, labelTv);
    }
    // getResourceName turns the numeric ID into its full resource name, so the failure names the
    // view instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
