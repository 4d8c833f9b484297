/*
 * Binds one favorite list tile: a SquareConstraintLayout root holding delete, icon, download and
 * update images, name and number texts and a RoundRectProgressView. The inflate overloads produce
 * the tree and hand it to bind, the sole caller of the private constructor. bind takes the root as
 * appLayout without a lookup, then checks the seven child ids in a fixed order and throws a
 * NullPointerException naming the first one missing.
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
import com.branoro.widget.RoundRectProgressView;
import com.branoro.widget.SquareConstraintLayout;

public final class ViewFavoriteListItemBinding implements ViewBinding {
  @NonNull
  private final SquareConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns both from the one root cast.
   */
  @NonNull
  public final SquareConstraintLayout appLayout;

  @NonNull
  public final ImageView delIv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView needDownload;

  @NonNull
  public final TextView numTv;

  /**
   * The lookup result is assigned to this type, so a view with the progress_bar id of another
   * class fails with ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final RoundRectProgressView progressBar;

  @NonNull
  public final ImageView updateIv;

  private ViewFavoriteListItemBinding(@NonNull SquareConstraintLayout rootView,
      @NonNull SquareConstraintLayout appLayout, @NonNull ImageView delIv,
      @NonNull ImageView iconIv, @NonNull TextView nameTv, @NonNull ImageView needDownload,
      @NonNull TextView numTv, @NonNull RoundRectProgressView progressBar,
      @NonNull ImageView updateIv) {
    this.rootView = rootView;
    this.appLayout = appLayout;
    this.delIv = delIv;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
    this.needDownload = needDownload;
    this.numTv = numTv;
    this.progressBar = progressBar;
    this.updateIv = updateIv;
  }

  @Override
  @NonNull
  public SquareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFavoriteListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFavoriteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_favorite_list_item, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFavoriteListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast rather than looked up, so appLayout can never trigger the missing-id path; a root of
      // another type throws ClassCastException first.
      SquareConstraintLayout appLayout = (SquareConstraintLayout) rootView;

      id = R.id.del_iv;
      ImageView delIv = rootView.findViewById(id);
      if (delIv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = rootView.findViewById(id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.need_download;
      ImageView needDownload = rootView.findViewById(id);
      if (needDownload == null) {
        break missingId;
      }

      id = R.id.num_tv;
      TextView numTv = rootView.findViewById(id);
      if (numTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      RoundRectProgressView progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.update_iv;
      ImageView updateIv = rootView.findViewById(id);
      if (updateIv == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null views.
      return new ViewFavoriteListItemBinding((SquareConstraintLayout) rootView, appLayout, delIv,
          iconIv, nameTv, needDownload, numTv, progressBar, updateIv);
    }
    // Example: if del_iv through num_tv are found but progress_bar is not, id still holds
    // R.id.progress_bar and its resource name is reported; update_iv is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
