/*
 * Binds the single mission_card_title text view of the p_favorites_recycler_item_mission_card
 * layout. inflate attaches the layout's views to the given parent and binds that parent, so
 * getRoot returns the parent itself. If the title view cannot be found, bind throws a
 * NullPointerException naming its resource.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PFavoritesRecyclerItemMissionCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView missionCardTitle;

  private PFavoritesRecyclerItemMissionCardBinding(@NonNull View rootView,
      @NonNull TextView missionCardTitle) {
    this.rootView = rootView;
    this.missionCardTitle = missionCardTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesRecyclerItemMissionCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent stops here with a NullPointerException whose message is "parent".
    Objects.requireNonNull(parent, "parent");
    // This overload attaches the views to the non-null parent, so the parent is what bind
    // searches.
    inflater.inflate(R.layout.p_favorites_recycler_item_mission_card, parent);
    return bind(parent);
  }

  @NonNull
  public static PFavoritesRecyclerItemMissionCardBinding bind(@NonNull View rootView) {
    // One required view needs no labelled block: a null lookup throws at once with the resource
    // name of R.id.mission_card_title in the message.
    int id = R.id.mission_card_title;
    TextView missionCardTitle = rootView.findViewById(id);
    if (missionCardTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PFavoritesRecyclerItemMissionCardBinding((View) rootView, missionCardTitle);
  }
}
