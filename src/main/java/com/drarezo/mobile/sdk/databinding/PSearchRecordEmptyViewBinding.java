/*
 * Holds typed references to the views of the p_search_record_empty_view layout so callers reach
 * them without repeated lookups. Both inflate overloads create the layout and pass its root to
 * bind. bind can also be used on a view that is already inflated. It looks up each child by id and
 * only then builds the holder, so every public field is set once in the constructor and is never
 * null.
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
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McEmptyLayout;

public final class PSearchRecordEmptyViewBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the given view to LinearLayout, so a layout whose root has
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final McEmptyLayout customerEmptyLayout;

  @NonNull
  public final ImageView imEmpty;

  @NonNull
  public final LinearLayout layoutEmptyRoam;

  @NonNull
  public final LinearLayout layoutNoData;

  @NonNull
  public final LinearLayout layoutNoNet;

  @NonNull
  public final TextView tvEmptyTips;

  private PSearchRecordEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull McEmptyLayout customerEmptyLayout, @NonNull ImageView imEmpty,
      @NonNull LinearLayout layoutEmptyRoam, @NonNull LinearLayout layoutNoData,
      @NonNull LinearLayout layoutNoNet, @NonNull TextView tvEmptyTips) {
    this.rootView = rootView;
    this.customerEmptyLayout = customerEmptyLayout;
    this.imEmpty = imEmpty;
    this.layoutEmptyRoam = layoutEmptyRoam;
    this.layoutNoData = layoutNoData;
    this.layoutNoNet = layoutNoNet;
    this.tvEmptyTips = tvEmptyTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchRecordEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchRecordEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent, when non-null, only supplies layout
    // params, and attaching is done explicitly below so the returned root is the layout root and
    // not the parent.
    View root = inflater.inflate(R.layout.p_search_record_empty_view, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchRecordEmptyViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in a fixed order and id is set before each one, so after a break it names
    // exactly the missing view. For example, if customer_empty_layout is found but im_empty is
    // not, the second check breaks with id equal to R.id.im_empty.
    missingId: {
      id = R.id.customer_empty_layout;
      McEmptyLayout customerEmptyLayout = rootView.findViewById(id);
      if (customerEmptyLayout == null) {
        break missingId;
      }

      id = R.id.im_empty;
      ImageView imEmpty = rootView.findViewById(id);
      if (imEmpty == null) {
        break missingId;
      }

      id = R.id.layout_empty_roam;
      LinearLayout layoutEmptyRoam = rootView.findViewById(id);
      if (layoutEmptyRoam == null) {
        break missingId;
      }

      id = R.id.layout_no_data;
      LinearLayout layoutNoData = rootView.findViewById(id);
      if (layoutNoData == null) {
        break missingId;
      }

      id = R.id.layout_no_net;
      LinearLayout layoutNoNet = rootView.findViewById(id);
      if (layoutNoNet == null) {
        break missingId;
      }

      id = R.id.tv_empty_tips;
      TextView tvEmptyTips = rootView.findViewById(id);
      if (tvEmptyTips == null) {
        break missingId;
      }

      return new PSearchRecordEmptyViewBinding((LinearLayout) rootView, customerEmptyLayout,
          imEmpty, layoutEmptyRoam, layoutNoData, layoutNoNet, tvEmptyTips);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // ends with something like id/im_empty rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
