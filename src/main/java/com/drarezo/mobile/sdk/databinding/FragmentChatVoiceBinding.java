/*
 * Binds the fragment_chat_voice layout: a RelativeLayout root holding a PagerSlidingTabStrip under
 * the indicator id and a ViewPager under viewPage. inflate creates the tree and bind checks both
 * children in that order before building the holder, so a returned instance always has both set.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.PagerSlidingTabStrip;

public final class FragmentChatVoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PagerSlidingTabStrip indicator;

  @NonNull
  public final ViewPager viewPage;

  /**
   * Only bind reaches this, once both lookups have succeeded.
   */
  private FragmentChatVoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull PagerSlidingTabStrip indicator, @NonNull ViewPager viewPage) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attaching is the explicit addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatVoiceBinding bind(@NonNull View rootView) {
    // Every missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.indicator;
      // Ids resolve per layout, so indicator here must be a PagerSlidingTabStrip even though
      // fragment_app uses the same id for a LinearLayout.
      PagerSlidingTabStrip indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.viewPage;
      ViewPager viewPage = rootView.findViewById(id);
      if (viewPage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top element is not a RelativeLayout.
      return new FragmentChatVoiceBinding((RelativeLayout) rootView, indicator, viewPage);
    }
    // Reports indicator when it is missing, else viewPage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
