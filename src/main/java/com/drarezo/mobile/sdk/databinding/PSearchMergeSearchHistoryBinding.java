/*
 * Binds the views that p_search_merge_search_history places directly into a caller's ViewGroup
 * instead of under a root of its own. inflate adds the layout's content to the parent and then
 * runs bind on that same parent, so getRoot returns the parent itself. bind searches for six IDs
 * anywhere below the view it is given. It builds the binding only when all six are found. There is
 * a single inflate overload, and it requires a non-null parent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PSearchMergeSearchHistoryBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given. After inflate, this is the caller's parent, which may also
   * hold children that are not from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Group historyGroup;

  @NonNull
  public final ConstraintLayout historyLayout;

  @NonNull
  public final FlexboxLayout historyList;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView iconDescription;

  @NonNull
  public final TextView label;

  private PSearchMergeSearchHistoryBinding(@NonNull View rootView, @NonNull Group historyGroup,
      @NonNull ConstraintLayout historyLayout, @NonNull FlexboxLayout historyList,
      @NonNull AppCompatImageView icon, @NonNull TextView iconDescription,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.historyGroup = historyGroup;
    this.historyLayout = historyLayout;
    this.historyList = historyList;
    this.icon = icon;
    this.iconDescription = iconDescription;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchMergeSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException whose message is "parent", instead of passing null
    // on to the inflater.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the content to parent, so the views are already in place
    // before bind looks for them.
    inflater.inflate(R.layout.p_search_merge_search_history, parent);
    // Binds against the parent, so getRoot returns the caller's own ViewGroup.
    return bind(parent);
  }

  @NonNull
  public static PSearchMergeSearchHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the listed order and stop at the first null, leaving id at that view's ID for
    // the message below.
    missingId: {
      id = R.id.history_group;
      Group historyGroup = rootView.findViewById(id);
      if (historyGroup == null) {
        break missingId;
      }

      id = R.id.history_layout;
      ConstraintLayout historyLayout = rootView.findViewById(id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.history_list;
      FlexboxLayout historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_description;
      TextView iconDescription = rootView.findViewById(id);
      if (iconDescription == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      return new PSearchMergeSearchHistoryBinding(rootView, historyGroup, historyLayout, historyList,
          icon, iconDescription, label);
    }
    // Only a break gets here. getResourceName turns the missing ID into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
