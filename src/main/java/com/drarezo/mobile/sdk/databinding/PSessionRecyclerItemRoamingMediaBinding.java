/*
 * Keeps direct references to the checkbox, image and video children of the
 * p_session_recycler_item_roaming_media layout, so callers look them up once instead of on every
 * use. The inflate overloads build the view tree and pass its root to bind. A caller that already
 * has the root can call bind directly. bind resolves every child in a fixed order and fails fast,
 * naming the first one that is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.VideoView;
import com.drarezo.widget.McCheckBox;

public final class PSessionRecyclerItemRoamingMediaBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the view a caller adds to a parent, not any of the three
   * children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final VideoView video;

  /**
   * Private, so instances come only from bind, after all three lookups have succeeded.
   */
  private PSessionRecyclerItemRoamingMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull McCheckBox checkbox, @NonNull ImageView image, @NonNull VideoView video) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.image = image;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionRecyclerItemRoamingMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionRecyclerItemRoamingMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are built against it. Attach is false
    // so the inflater returns the item root itself rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.p_session_recycler_item_roaming_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionRecyclerItemRoamingMediaBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below, with id
    // still set to that lookup. The only normal exit is the return at its end.
    missingId: {
      id = R.id.checkbox;
      McCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      // The layout's top element must be a ConstraintLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new PSessionRecyclerItemRoamingMediaBinding((ConstraintLayout) rootView, checkbox,
          image, video);
    }
    // For example, if checkbox and image are found but video is not, id holds the video constant,
    // and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
