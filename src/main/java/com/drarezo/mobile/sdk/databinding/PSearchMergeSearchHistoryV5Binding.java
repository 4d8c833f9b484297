/*
 * Binds the same six IDs as PSearchMergeSearchHistoryBinding, but after inflating the
 * p_search_merge_search_history_v5 layout into a caller's ViewGroup. inflate attaches that content
 * to the parent and calls bind on the parent, so the parent becomes the root that getRoot returns.
 * bind can also be called on its own, on any view that already contains the six views.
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

public final class PSearchMergeSearchHistoryV5Binding implements ViewBinding {
  /**
   * Set to the view passed to bind. After inflate, this is the caller's parent, not a view from
   * the layout.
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

  private PSearchMergeSearchHistoryV5Binding(@NonNull View rootView, @NonNull Group historyGroup,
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
  public static PSearchMergeSearchHistoryV5Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here, with the message "parent", before any inflating happens.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated content straight to parent. The return value is not kept, because bind
    // searches the parent next.
    inflater.inflate(R.layout.p_search_merge_search_history_v5, parent);
    return bind(parent);
  }

  @NonNull
  public static PSearchMergeSearchHistoryV5Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so the first null exits the block with id naming that view. For
    // example, if icon is absent, history_group, history_layout and history_list are found, and
    // icon_description and label are never looked up.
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

      return new PSearchMergeSearchHistoryV5Binding(rootView, historyGroup, historyLayout,
          historyList, icon, iconDescription, label);
    }
    // Reached only by a break. It throws NullPointerException naming the missing resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
