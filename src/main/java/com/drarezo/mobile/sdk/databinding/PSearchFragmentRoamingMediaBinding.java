/*
 * Gives typed, non-null access to the views of the p_search_fragment_roaming_media layout, whose
 * root must be a LinearLayout. Both inflate overloads build the view tree and then pass it to
 * bind. bind looks up six descendants by ID once and hands them, with the root, to the private
 * constructor. The fields are final and set only there, so a binding never changes after it is
 * created.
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

public final class PSearchFragmentRoamingMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imFilterClear;

  @NonNull
  public final ImageView imItemFilter;

  @NonNull
  public final LinearLayout layoutFilterItem;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView tvItemFilter;

  @NonNull
  public final TextView tvTypeTips;

  private PSearchFragmentRoamingMediaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imFilterClear, @NonNull ImageView imItemFilter,
      @NonNull LinearLayout layoutFilterItem, @NonNull RecyclerView list,
      @NonNull TextView tvItemFilter, @NonNull TextView tvTypeTips) {
    this.rootView = rootView;
    this.imFilterClear = imFilterClear;
    this.imItemFilter = imItemFilter;
    this.layoutFilterItem = layoutFilterItem;
    this.list = list;
    this.tvItemFilter = tvItemFilter;
    this.tvTypeTips = tvTypeTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchFragmentRoamingMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the tree is built detached and gets no layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchFragmentRoamingMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params for the new root. false stops the
    // inflater from attaching the root, so attaching is left to the step below.
    View root = inflater.inflate(R.layout.p_search_fragment_roaming_media, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchFragmentRoamingMediaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before it searches. A break therefore leaves id holding the first ID not
    // found, and the later lookups are skipped.
    missingId: {
      id = R.id.im_filter_clear;
      ImageView imFilterClear = rootView.findViewById(id);
      if (imFilterClear == null) {
        break missingId;
      }

      id = R.id.im_item_filter;
      ImageView imItemFilter = rootView.findViewById(id);
      if (imItemFilter == null) {
        break missingId;
      }

      id = R.id.layout_filter_item;
      LinearLayout layoutFilterItem = rootView.findViewById(id);
      if (layoutFilterItem == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tv_item_filter;
      TextView tvItemFilter = rootView.findViewById(id);
      if (tvItemFilter == null) {
        break missingId;
      }

      id = R.id.tv_type_tips;
      TextView tvTypeTips = rootView.findViewById(id);
      if (tvTypeTips == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new PSearchFragmentRoamingMediaBinding((LinearLayout) rootView, imFilterClear,
          imItemFilter, layoutFilterItem, list, tvItemFilter, tvTypeTips);
    }
    // Only a break reaches this point. The resource name of the first missing ID goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
