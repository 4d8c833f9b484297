/*
 * Binds the group roam search screen as sixteen typed fields: a search view, three recycler views,
 * a SmartRefreshLayout, seven linear layouts, two image views and two text views. Inflation goes
 * through the inflate overloads into bind, or callers pass an existing root straight to bind. bind
 * resolves all sixteen ids in the order the fields are declared and throws at the first one
 * absent, so no binding with null fields is ever built. The root element must be a LinearLayout,
 * which bind casts without checking.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PSearchActivityGroupRoamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemArrow;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final LinearLayout layoutFile;

  @NonNull
  public final LinearLayout layoutImage;

  @NonNull
  public final LinearLayout layoutNoConditionView;

  @NonNull
  public final LinearLayout layoutNoDataView;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final LinearLayout layoutVideo;

  @NonNull
  public final RecyclerView listCondition;

  @NonNull
  public final RecyclerView listData;

  @NonNull
  public final ImageView messageItemIcon;

  @NonNull
  public final TextView messageItemTitle;

  /**
   * Typed as the scwang SmartRefreshLayout, unlike the AndroidX SwipeRefreshLayout bound to the
   * same refresh_layout id in the person assistant screens. The view carrying that id in this
   * layout must therefore be of this class.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView roamData;

  @NonNull
  public final McSearchView searchView;

  @NonNull
  public final TextView tvReset;

  private PSearchActivityGroupRoamBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemArrow, @NonNull LinearLayout itemLayout,
      @NonNull LinearLayout layoutFile, @NonNull LinearLayout layoutImage,
      @NonNull LinearLayout layoutNoConditionView, @NonNull LinearLayout layoutNoDataView,
      @NonNull LinearLayout layoutTitle, @NonNull LinearLayout layoutVideo,
      @NonNull RecyclerView listCondition, @NonNull RecyclerView listData,
      @NonNull ImageView messageItemIcon, @NonNull TextView messageItemTitle,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView roamData,
      @NonNull McSearchView searchView, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.itemArrow = itemArrow;
    this.itemLayout = itemLayout;
    this.layoutFile = layoutFile;
    this.layoutImage = layoutImage;
    this.layoutNoConditionView = layoutNoConditionView;
    this.layoutNoDataView = layoutNoDataView;
    this.layoutTitle = layoutTitle;
    this.layoutVideo = layoutVideo;
    this.listCondition = listCondition;
    this.listData = listData;
    this.messageItemIcon = messageItemIcon;
    this.messageItemTitle = messageItemTitle;
    this.refreshLayout = refreshLayout;
    this.roamData = roamData;
    this.searchView = searchView;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchActivityGroupRoamBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller adds getRoot() to a hierarchy itself, for example
    // through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchActivityGroupRoamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false always returns this layout's root, which bind needs. Attaching
    // happens through addView when requested, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.p_search_activity_group_roam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchActivityGroupRoamBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id still in "id".
    int id;
    missingId: {
      // Ids are checked in the same order as the fields, so when several views are absent, the
      // error reports the earliest. For example, item_arrow is reported before tv_reset.
      id = R.id.item_arrow;
      ImageView itemArrow = rootView.findViewById(id);
      if (itemArrow == null) {
        break missingId;
      }

      id = R.id.item_layout;
      LinearLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.layout_file;
      LinearLayout layoutFile = rootView.findViewById(id);
      if (layoutFile == null) {
        break missingId;
      }

      id = R.id.layout_image;
      LinearLayout layoutImage = rootView.findViewById(id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layout_no_condition_view;
      LinearLayout layoutNoConditionView = rootView.findViewById(id);
      if (layoutNoConditionView == null) {
        break missingId;
      }

      id = R.id.layout_no_data_view;
      LinearLayout layoutNoDataView = rootView.findViewById(id);
      if (layoutNoDataView == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layout_video;
      LinearLayout layoutVideo = rootView.findViewById(id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.list_condition;
      RecyclerView listCondition = rootView.findViewById(id);
      if (listCondition == null) {
        break missingId;
      }

      id = R.id.list_data;
      RecyclerView listData = rootView.findViewById(id);
      if (listData == null) {
        break missingId;
      }

      id = R.id.message_item_icon;
      ImageView messageItemIcon = rootView.findViewById(id);
      if (messageItemIcon == null) {
        break missingId;
      }

      id = R.id.message_item_title;
      TextView messageItemTitle = rootView.findViewById(id);
      if (messageItemTitle == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // findViewById casts to the declared type on assignment. A view with this id but of another
      // class therefore fails with ClassCastException, not with the missing-view error.
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.roam_data;
      RecyclerView roamData = rootView.findViewById(id);
      if (roamData == null) {
        break missingId;
      }

      id = R.id.search_view;
      McSearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null views. The constructor just stores
      // them, so the binding adds no behavior beyond holding references.
      return new PSearchActivityGroupRoamBinding((LinearLayout) rootView, itemArrow, itemLayout,
          layoutFile, layoutImage, layoutNoConditionView, layoutNoDataView, layoutTitle, layoutVideo,
          listCondition, listData, messageItemIcon, messageItemTitle, refreshLayout, roamData,
          searchView, tvReset);
    }
    // The resolved resource name goes into an unchecked NullPointerException, so a caller that
    // does not catch it fails at bind time with the offending id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
