/*
 * Binds a mission card layout whose views are inflated straight into a caller-supplied parent
 * rather than under a root of their own. inflate adds the layout's views to that parent and then
 * binds the parent, so the binding's root is the parent. bind looks up five views by id beneath
 * the given root and throws on the first one missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PFavoritesRecycleMissionCardBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever view bind received; after inflate it is the
   * parent passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView missionCardDesc;

  @NonNull
  public final ImageView missionCardImg;

  @NonNull
  public final LinearLayoutCompat missionCardItem;

  @NonNull
  public final TextView missionCardName;

  @NonNull
  public final TextView missionCardTitle;

  private PFavoritesRecycleMissionCardBinding(@NonNull View rootView,
      @NonNull TextView missionCardDesc, @NonNull ImageView missionCardImg,
      @NonNull LinearLayoutCompat missionCardItem, @NonNull TextView missionCardName,
      @NonNull TextView missionCardTitle) {
    this.rootView = rootView;
    this.missionCardDesc = missionCardDesc;
    this.missionCardImg = missionCardImg;
    this.missionCardItem = missionCardItem;
    this.missionCardName = missionCardName;
    this.missionCardTitle = missionCardTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesRecycleMissionCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, because the layout's views are attached to parent and parent is
    // what bind searches; without it there would be nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent whenever parent is non-null, so the views are
    // added to it here. The return value is ignored because bind works from parent.
    inflater.inflate(R.layout.p_favorites_recycle_mission_card, parent);
    return bind(parent);
  }

  @NonNull
  public static PFavoritesRecycleMissionCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    // findViewById searches the root's whole subtree. If the parent already held views with these
    // ids, the first match found is the one bound.
    missingId: {
      id = R.id.mission_card_desc;
      TextView missionCardDesc = rootView.findViewById(id);
      if (missionCardDesc == null) {
        break missingId;
      }

      id = R.id.mission_card_img;
      ImageView missionCardImg = rootView.findViewById(id);
      if (missionCardImg == null) {
        break missingId;
      }

      id = R.id.mission_card_item;
      LinearLayoutCompat missionCardItem = rootView.findViewById(id);
      if (missionCardItem == null) {
        break missingId;
      }

      id = R.id.mission_card_name;
      TextView missionCardName = rootView.findViewById(id);
      if (missionCardName == null) {
        break missingId;
      }

      id = R.id.mission_card_title;
      TextView missionCardTitle = rootView.findViewById(id);
      if (missionCardTitle == null) {
        break missingId;
      }

      // No cast here, so any View type works as the root.
      return new PFavoritesRecycleMissionCardBinding(rootView, missionCardDesc,
          missionCardImg, missionCardItem, missionCardName, missionCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
