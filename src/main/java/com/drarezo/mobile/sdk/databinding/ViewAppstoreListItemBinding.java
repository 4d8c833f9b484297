/*
 * Binds one app store list row to final fields. The row is a RelativeLayout with icon, update and
 * delete images, name, count and number texts, and a progress bar. Rows are produced by inflate or
 * by bind on an existing root. bind looks up all seven children once, so later code reads the
 * fields directly.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewAppstoreListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countTip;

  @NonNull
  public final ImageView delIv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView numTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView updateIv;

  private ViewAppstoreListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView countTip, @NonNull ImageView delIv, @NonNull ImageView iconIv,
      @NonNull TextView nameTv, @NonNull TextView numTv, @NonNull ProgressBar progressBar,
      @NonNull ImageView updateIv) {
    this.rootView = rootView;
    this.countTip = countTip;
    this.delIv = delIv;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
    this.numTv = numTv;
    this.progressBar = progressBar;
    this.updateIv = updateIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppstoreListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppstoreListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the root receive layout parameters from that
    // parent without being added. Only the addView below attaches it, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_appstore_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppstoreListItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // The seven lookups run in the order count_tip, del_iv, icon_iv, name_tv, num_tv,
    // progress_bar, update_iv. The first null ends the block with id still set to that view's id.
    // For example, a row without num_tv reports num_tv even if progress_bar is also absent.
    missingId: {
      id = R.id.count_tip;
      TextView countTip = rootView.findViewById(id);
      if (countTip == null) {
        break missingId;
      }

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

      id = R.id.num_tv;
      TextView numTv = rootView.findViewById(id);
      if (numTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.update_iv;
      ImageView updateIv = rootView.findViewById(id);
      if (updateIv == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found. A non-RelativeLayout root
      // therefore fails here with ClassCastException, not with the missing-view error.
      return new ViewAppstoreListItemBinding((RelativeLayout) rootView, countTip, delIv, iconIv,
          nameTv, numTv, progressBar, updateIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
