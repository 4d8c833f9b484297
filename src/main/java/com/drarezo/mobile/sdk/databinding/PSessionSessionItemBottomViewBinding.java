/*
 * Binds the p_session_session_item_bottom_view layout, whose root is a SwipeOptionLayout, exposing
 * five TextView children: delete, more, select, star and sticky-top. Unlike the other header and
 * bar bindings, no field aliases the root, so getRoot is the only way to reach it. bind looks up
 * the five ids in order and throws on the first absent one. inflate builds the tree and then binds
 * it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.SwipeOptionLayout;

public final class PSessionSessionItemBottomViewBinding implements ViewBinding {
  /**
   * Typed as SwipeOptionLayout, so getRoot hands callers that class without a cast.
   */
  @NonNull
  private final SwipeOptionLayout rootView;

  @NonNull
  public final TextView actionDelete;

  @NonNull
  public final TextView actionMore;

  @NonNull
  public final TextView actionSelect;

  @NonNull
  public final TextView actionStar;

  @NonNull
  public final TextView actionStickyTop;

  /**
   * Private, so instances exist only after bind has found all five children.
   */
  private PSessionSessionItemBottomViewBinding(@NonNull SwipeOptionLayout rootView,
      @NonNull TextView actionDelete, @NonNull TextView actionMore, @NonNull TextView actionSelect,
      @NonNull TextView actionStar, @NonNull TextView actionStickyTop) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionMore = actionMore;
    this.actionSelect = actionSelect;
    this.actionStar = actionStar;
    this.actionStickyTop = actionStickyTop;
  }

  @Override
  @NonNull
  public SwipeOptionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionSessionItemBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionSessionItemBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the SwipeOptionLayout root rather than the parent. The
    // parent only sets the root's layout parameters.
    View root = inflater.inflate(R.layout.p_session_session_item_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionSessionItemBottomViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A failed lookup breaks out with id still set to it, skipping every lookup after it.
    missingId: {
      id = R.id.action_delete;
      // Each TextView assignment throws ClassCastException if the view under that id is of another
      // class, rather than reporting it as missing.
      TextView actionDelete = rootView.findViewById(id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_more;
      TextView actionMore = rootView.findViewById(id);
      if (actionMore == null) {
        break missingId;
      }

      id = R.id.action_select;
      TextView actionSelect = rootView.findViewById(id);
      if (actionSelect == null) {
        break missingId;
      }

      id = R.id.action_star;
      TextView actionStar = rootView.findViewById(id);
      if (actionStar == null) {
        break missingId;
      }

      id = R.id.action_sticky_top;
      TextView actionStickyTop = rootView.findViewById(id);
      if (actionStickyTop == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a SwipeOptionLayout or a subclass of it.
      // Anything else throws ClassCastException after all five lookups succeed.
      return new PSessionSessionItemBottomViewBinding((SwipeOptionLayout) rootView, actionDelete,
          actionMore, actionSelect, actionStar, actionStickyTop);
    }
    // For example, if delete, more and select are found but action_star is absent, id holds
    // action_star. action_sticky_top is never checked, so a layout missing both reports only
    // action_star.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
