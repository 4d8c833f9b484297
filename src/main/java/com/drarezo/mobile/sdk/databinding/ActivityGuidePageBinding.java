/*
 * Binds the activity_guide_page layout, a FrameLayout root with two TextViews, a Button, a
 * PageIndicatorView and a ViewPager. inflate builds the tree and calls bind, which checks each of
 * the five ids and returns a binding whose final fields give direct, cast-free access to those
 * views. getRoot returns the FrameLayout for the caller to display.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.indicator.PageIndicatorView;

public final class ActivityGuidePageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView backTv;

  @NonNull
  public final Button guideButton;

  @NonNull
  public final TextView guideSkip;

  @NonNull
  public final PageIndicatorView pageIndicatorView;

  @NonNull
  public final ViewPager viewPager;

  private ActivityGuidePageBinding(@NonNull FrameLayout rootView, @NonNull TextView backTv,
      @NonNull Button guideButton, @NonNull TextView guideSkip,
      @NonNull PageIndicatorView pageIndicatorView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backTv = backTv;
    this.guideButton = guideButton;
    this.guideSkip = guideSkip;
    this.pageIndicatorView = pageIndicatorView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the root's own layout_ attributes
    // are not applied and the tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_guide_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuidePageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There are five lookups in field order; each null result breaks out with id set to the view
    // being sought and skips the constructor call.
    missingId:
    {
      id = R.id.back_tv;
      TextView backTv = rootView.findViewById(id);
      if (backTv == null) {
        break missingId;
      }

      id = R.id.guide_button;
      Button guideButton = rootView.findViewById(id);
      if (guideButton == null) {
        break missingId;
      }

      id = R.id.guide_skip;
      TextView guideSkip = rootView.findViewById(id);
      if (guideSkip == null) {
        break missingId;
      }

      id = R.id.pageIndicatorView;
      PageIndicatorView pageIndicatorView = rootView.findViewById(id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all five children are found, so a wrong root
      // class surfaces as ClassCastException and a missing child as NullPointerException.
      return new ActivityGuidePageBinding((FrameLayout) rootView, backTv, guideButton, guideSkip,
          pageIndicatorView, viewPager);
    }
    // Example: with view_pager absent, id equals R.id.view_pager, and the message reads Missing
    // required view with ID followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
