/*
 * Binds the person assistant settings screen, giving typed access to its list and its
 * swipe-to-refresh container. Both inflate overloads funnel into bind. bind resolves the two
 * children by id in order and throws, naming the first id it cannot find, so callers never see a
 * half-filled binding. The layout root must be a LinearLayout for the final cast to succeed.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PPersonAssistantSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView personAssistantSettingRecycleView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private PPersonAssistantSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView personAssistantSettingRecycleView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.personAssistantSettingRecycleView = personAssistantSettingRecycleView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PPersonAssistantSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PPersonAssistantSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand, so the returned view is this layout's root and not
    // the parent that LayoutInflater returns when it attaches itself. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.p_person_assistant_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PPersonAssistantSettingActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id still in "id".
    int id;
    missingId: {
      id = R.id.person_assistant_setting_recycle_view;
      RecyclerView personAssistantSettingRecycleView = rootView.findViewById(id);
      if (personAssistantSettingRecycleView == null) {
        break missingId;
      }

      // The recycler view is checked first, so if both children are missing, the error reports the
      // recycler view's id rather than refresh_layout.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new PPersonAssistantSettingActivityBinding((LinearLayout) rootView,
          personAssistantSettingRecycleView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
