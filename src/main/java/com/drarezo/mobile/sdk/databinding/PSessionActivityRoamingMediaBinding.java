/*
 * Gives typed access to the p_session_activity_roaming_media layout, whose LinearLayout root holds
 * a RecyclerView list and a bottom bar with three image buttons. inflate builds the view tree and
 * hands it to bind. bind checks five required children in a fixed order and either returns a
 * complete binding or throws, naming the first id it could not find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionActivityRoamingMediaBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageButton downloadBtn;

  @NonNull
  public final ImageButton favBtn;

  @NonNull
  public final ImageButton forwardBtn;

  @NonNull
  public final RecyclerView list;

  private PSessionActivityRoamingMediaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull ImageButton downloadBtn,
      @NonNull ImageButton favBtn, @NonNull ImageButton forwardBtn,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.downloadBtn = downloadBtn;
    this.favBtn = favBtn;
    this.forwardBtn = forwardBtn;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityRoamingMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityRoamingMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent. The addView below then attaches it only when asked, and that step needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.p_session_activity_roaming_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityRoamingMediaBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out with its id for the error message.
    int id;
    // Each break leaves id at the lookup that failed. If fav_btn is missing, bottom_bar and
    // download_btn succeed, the message names fav_btn, and forward_btn and list are never looked
    // up.
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.download_btn;
      ImageButton downloadBtn = rootView.findViewById(id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.fav_btn;
      ImageButton favBtn = rootView.findViewById(id);
      if (favBtn == null) {
        break missingId;
      }

      id = R.id.forward_btn;
      ImageButton forwardBtn = rootView.findViewById(id);
      if (forwardBtn == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // The cast holds only if the layout root is a LinearLayout; otherwise ClassCastException is
      // thrown here.
      return new PSessionActivityRoamingMediaBinding((LinearLayout) rootView, bottomBar,
          downloadBtn, favBtn, forwardBtn, list);
    }
    // Converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
