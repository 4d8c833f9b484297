/*
 * Binds the share layout to two RecyclerViews, a McButton and the root LinearLayout. bind looks up
 * the three children by id and throws, naming the first missing one; the root itself needs no
 * lookup and is stored twice, as rootView and shareLayout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McButton;

public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list1;

  @NonNull
  public final RecyclerView list2;

  @NonNull
  public final McButton shareCancelBtn;

  /**
   * Same object as rootView; both are set from the view passed to bind.
   */
  @NonNull
  public final LinearLayout shareLayout;

  private ActivityShareBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list1,
      @NonNull RecyclerView list2, @NonNull McButton shareCancelBtn,
      @NonNull LinearLayout shareLayout) {
    this.rootView = rootView;
    this.list1 = list1;
    this.list2 = list2;
    this.shareCancelBtn = shareCancelBtn;
    this.shareLayout = shareLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout's own root; a non-null parent
    // still provides layout params.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      id = R.id.list1;
      RecyclerView list1 = rootView.findViewById(id);
      if (list1 == null) {
        break missingId;
      }

      id = R.id.list2;
      RecyclerView list2 = rootView.findViewById(id);
      if (list2 == null) {
        break missingId;
      }

      id = R.id.share_cancel_btn;
      McButton shareCancelBtn = rootView.findViewById(id);
      if (shareCancelBtn == null) {
        break missingId;
      }

      // The root is used directly rather than looked up, so it cannot be missing; this cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout shareLayout = (LinearLayout) rootView;

      return new ActivityShareBinding((LinearLayout) rootView, list1, list2, shareCancelBtn,
          shareLayout);
    }
    // Example: if list1 is found but list2 is not, id holds R.id.list2 and the message names
    // list2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
