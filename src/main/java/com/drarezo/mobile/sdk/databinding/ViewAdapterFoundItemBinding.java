/*
 * Binds the found-item row: a LinearLayout root containing a RelativeLayout, two plain View
 * markers named headNotStart and headStart, two images and two texts. inflate creates the row, and
 * bind looks up all seven children by id. The binding is built only when every child is present.
 * Any absent child aborts with a NullPointerException that carries that child's resource name.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewAdapterFoundItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout foundLayout;

  /**
   * This field is typed as a plain View, so callers can change visibility or background directly
   * but need a cast for anything subtype-specific.
   */
  @NonNull
  public final View headNotStart;

  @NonNull
  public final View headStart;

  @NonNull
  public final ImageView infoNextIv;

  @NonNull
  public final ImageView ivFound;

  @NonNull
  public final TextView taskCountTv;

  @NonNull
  public final TextView tvFound;

  private ViewAdapterFoundItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout foundLayout, @NonNull View headNotStart, @NonNull View headStart,
      @NonNull ImageView infoNextIv, @NonNull ImageView ivFound, @NonNull TextView taskCountTv,
      @NonNull TextView tvFound) {
    this.rootView = rootView;
    this.foundLayout = foundLayout;
    this.headNotStart = headNotStart;
    this.headStart = headStart;
    this.infoNextIv = infoNextIv;
    this.ivFound = ivFound;
    this.taskCountTv = taskCountTv;
    this.tvFound = tvFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterFoundItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterFoundItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and the explicit addView keeps the returned root as
    // the inflated view. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.view_adapter_found_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterFoundItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Order matters only for the error message: if found_layout and tv_found are both absent,
      // found_layout is the one reported.
      id = R.id.found_layout;
      RelativeLayout foundLayout = rootView.findViewById(id);
      if (foundLayout == null) {
        break missingId;
      }

      id = R.id.head_not_start;
      // findViewById searches the root and its descendants and returns a single match. If an id
      // appears more than once, only one of those views is bound.
      View headNotStart = rootView.findViewById(id);
      if (headNotStart == null) {
        break missingId;
      }

      id = R.id.head_start;
      View headStart = rootView.findViewById(id);
      if (headStart == null) {
        break missingId;
      }

      id = R.id.info_next_iv;
      ImageView infoNextIv = rootView.findViewById(id);
      if (infoNextIv == null) {
        break missingId;
      }

      id = R.id.iv_found;
      ImageView ivFound = rootView.findViewById(id);
      if (ivFound == null) {
        break missingId;
      }

      id = R.id.task_count_tv;
      TextView taskCountTv = rootView.findViewById(id);
      if (taskCountTv == null) {
        break missingId;
      }

      id = R.id.tv_found;
      TextView tvFound = rootView.findViewById(id);
      if (tvFound == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a LinearLayout; otherwise it throws a
      // ClassCastException.
      return new ViewAdapterFoundItemBinding((LinearLayout) rootView, foundLayout, headNotStart,
          headStart, infoNextIv, ivFound, taskCountTv, tvFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
