/*
 * Binds a mission card layout to five views: description, title and name text views, an image view
 * and a LinearLayoutCompat item container. inflate requires a container, adds the layout to it,
 * and uses that same container as the binding root and search root. bind checks the ids in a fixed
 * order. It returns a binding only when all five are present; otherwise it throws a
 * NullPointerException naming the first missing one.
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

import java.util.Objects;

public final class PSessionChatMissionCardBinding implements ViewBinding {
  private final View rootView;

  public final @NonNull TextView missionCardDesc;

  public final @NonNull ImageView missionCardImg;

  /**
   * Typed as LinearLayoutCompat, so the view in the layout must be that class or a subclass. A
   * different type fails when findViewById's result is assigned to this variable in bind.
   */
  public final @NonNull LinearLayoutCompat missionCardItem;

  public final @NonNull TextView missionCardName;

  public final @NonNull TextView missionCardTitle;

  private PSessionChatMissionCardBinding(@NonNull View rootView,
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
  public @NonNull View getRoot() {
    return rootView;
  }

  /**
   * Because the layout is attached directly to parent, getRoot returns parent itself. Calling this
   * twice on one container adds the views twice, and bind then finds whichever matching view the
   * search reaches first.
   */
  public static @NonNull PSessionChatMissionCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.p_session_chat_mission_card, parent);
    return bind(parent);
  }

  public static @NonNull PSessionChatMissionCardBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is desc, img, item, name, title. It decides which id is reported when more
    // than one is absent. For example, if both img and title are missing, img is named.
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

      return new PSessionChatMissionCardBinding(rootView, missionCardDesc, missionCardImg,
          missionCardItem, missionCardName, missionCardTitle);
    }
    // After a break, id holds the failed id, and getResourceName gives its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
