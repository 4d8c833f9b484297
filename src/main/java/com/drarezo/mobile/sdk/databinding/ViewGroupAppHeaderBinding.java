/*
 * Gives typed access to the views of the view_group_app_header layout, so callers reach them
 * without repeated lookups. Either inflate method builds the tree from that layout and passes it
 * to bind. bind resolves each of the thirteen required children by id and wraps them, with the
 * root, in a new instance. bind can also be called on a tree inflated elsewhere, as long as it
 * holds every required id. Each field is set once in the private constructor, so an instance
 * always refers to the tree it was built from.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class ViewGroupAppHeaderBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot; bind casts the given view to
   * LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addedHeaderLayout;

  @NonNull
  public final TextView addedHeaderTopLeftTv;

  @NonNull
  public final LinearLayout addedHeaderTopLl;

  @NonNull
  public final TextView allAppNoDataTips;

  @NonNull
  public final RelativeLayout allHeaderLayout;

  @NonNull
  public final McButton btnAdd;

  @NonNull
  public final TextView emptyHeadTv;

  @NonNull
  public final LinearLayout groupAppAllNoData;

  @NonNull
  public final TextView groupAppAllText;

  @NonNull
  public final LinearLayout groupAppNoAddedData;

  @NonNull
  public final ImageButton groupAppSearch;

  @NonNull
  public final RelativeLayout groupAppSearchLayout;

  @NonNull
  public final TextView headTopTv;

  /**
   * Private, so bind is the only way to build an instance, and every argument has passed its null
   * check before it gets here.
   */
  private ViewGroupAppHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addedHeaderLayout, @NonNull TextView addedHeaderTopLeftTv,
      @NonNull LinearLayout addedHeaderTopLl, @NonNull TextView allAppNoDataTips,
      @NonNull RelativeLayout allHeaderLayout, @NonNull McButton btnAdd,
      @NonNull TextView emptyHeadTv, @NonNull LinearLayout groupAppAllNoData,
      @NonNull TextView groupAppAllText, @NonNull LinearLayout groupAppNoAddedData,
      @NonNull ImageButton groupAppSearch, @NonNull RelativeLayout groupAppSearchLayout,
      @NonNull TextView headTopTv) {
    this.rootView = rootView;
    this.addedHeaderLayout = addedHeaderLayout;
    this.addedHeaderTopLeftTv = addedHeaderTopLeftTv;
    this.addedHeaderTopLl = addedHeaderTopLl;
    this.allAppNoDataTips = allAppNoDataTips;
    this.allHeaderLayout = allHeaderLayout;
    this.btnAdd = btnAdd;
    this.emptyHeadTv = emptyHeadTv;
    this.groupAppAllNoData = groupAppAllNoData;
    this.groupAppAllText = groupAppAllText;
    this.groupAppNoAddedData = groupAppNoAddedData;
    this.groupAppSearch = groupAppSearch;
    this.groupAppSearchLayout = groupAppSearchLayout;
    this.headTopTv = headTopTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params declared on the root element are not applied until
   * the caller adds the view somewhere.
   */
  @NonNull
  public static ViewGroupAppHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // always off here and done by addView below, so the tree is added at most once.
    View root = inflater.inflate(R.layout.view_group_app_header, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order and stops at the first missing one, so only that id is
   * reported even if several are absent.
   */
  @NonNull
  public static ViewGroupAppHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.added_header_layout;
      LinearLayout addedHeaderLayout = rootView.findViewById(id);
      if (addedHeaderLayout == null) {
        break missingId;
      }

      id = R.id.added_header_top_left_tv;
      TextView addedHeaderTopLeftTv = rootView.findViewById(id);
      if (addedHeaderTopLeftTv == null) {
        break missingId;
      }

      id = R.id.added_header_top_ll;
      LinearLayout addedHeaderTopLl = rootView.findViewById(id);
      if (addedHeaderTopLl == null) {
        break missingId;
      }

      id = R.id.all_app_no_data_tips;
      TextView allAppNoDataTips = rootView.findViewById(id);
      if (allAppNoDataTips == null) {
        break missingId;
      }

      id = R.id.all_header_layout;
      RelativeLayout allHeaderLayout = rootView.findViewById(id);
      if (allHeaderLayout == null) {
        break missingId;
      }

      id = R.id.btn_add;
      McButton btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.empty_head_tv;
      TextView emptyHeadTv = rootView.findViewById(id);
      if (emptyHeadTv == null) {
        break missingId;
      }

      id = R.id.group_app_all_no_data;
      LinearLayout groupAppAllNoData = rootView.findViewById(id);
      if (groupAppAllNoData == null) {
        break missingId;
      }

      id = R.id.group_app_all_text;
      TextView groupAppAllText = rootView.findViewById(id);
      if (groupAppAllText == null) {
        break missingId;
      }

      id = R.id.group_app_no_added_data;
      LinearLayout groupAppNoAddedData = rootView.findViewById(id);
      if (groupAppNoAddedData == null) {
        break missingId;
      }

      id = R.id.group_app_search;
      ImageButton groupAppSearch = rootView.findViewById(id);
      if (groupAppSearch == null) {
        break missingId;
      }

      id = R.id.group_app_search_layout;
      RelativeLayout groupAppSearchLayout = rootView.findViewById(id);
      if (groupAppSearchLayout == null) {
        break missingId;
      }

      id = R.id.head_top_tv;
      TextView headTopTv = rootView.findViewById(id);
      if (headTopTv == null) {
        break missingId;
      }

      // The root is cast, not checked, so a root of another type fails here with
      // ClassCastException rather than with the missing-view error.
      return new ViewGroupAppHeaderBinding((LinearLayout) rootView, addedHeaderLayout,
          addedHeaderTopLeftTv, addedHeaderTopLl, allAppNoDataTips, allHeaderLayout, btnAdd,
          emptyHeadTv, groupAppAllNoData, groupAppAllText, groupAppNoAddedData, groupAppSearch,
          groupAppSearchLayout, headTopTv);
    }
    // Reached only through a break, with id still holding the failed lookup; for example, if every
    // view before btn_add is found but btn_add is not, the message ends with its resource name,
    // id/btn_add, rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
