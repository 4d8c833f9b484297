/*
 * Binds the activity_group_notice layout, a FrameLayout root with a single required RecyclerView.
 * inflate creates the tree and calls bind, which looks the RecyclerView up once and stores it in a
 * final field; getRoot returns the same FrameLayout on every call.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityGroupNoticeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView groupRecycler;

  private ActivityGroupNoticeBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView groupRecycler) {
    this.rootView = rootView;
    this.groupRecycler = groupRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_group_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With one lookup the labeled block has a single exit by break, taken only when group_recycler
    // is not found anywhere under the root.
    missingId:
    {
      id = R.id.group_recycler;
      RecyclerView groupRecycler = rootView.findViewById(id);
      if (groupRecycler == null) {
        break missingId;
      }

      return new ActivityGroupNoticeBinding((FrameLayout) rootView, groupRecycler);
    }
    // getResourceName turns the int id back into its package:id/group_recycler name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
