/*
 * Wraps the image viewer layout's root and its children in typed final fields. inflate builds the
 * view tree and calls bind, which checks each required child in order and throws a
 * NullPointerException naming the first absent ID. Unlike the other fields, container is not
 * looked up: it is the root itself cast to ConstraintLayout, so container and getRoot return the
 * same object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.ImageOptionButton;
import com.drarezo.widget.McButton;
import com.branoro.widget.watermark.WaterContainer;

public final class PSessionActivityImageViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionEdit;

  /**
   * The same instance as rootView; see bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final McButton downloadBtn;

  @NonNull
  public final WaterContainer mask;

  @NonNull
  public final ImageOptionButton moreBtn;

  @NonNull
  public final TextView nonTrackTips;

  @NonNull
  public final TextView pagerNumber;

  @NonNull
  public final ViewPager2 viewpager;

  private PSessionActivityImageViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionEdit, @NonNull ConstraintLayout container,
      @NonNull McButton downloadBtn, @NonNull WaterContainer mask,
      @NonNull ImageOptionButton moreBtn, @NonNull TextView nonTrackTips,
      @NonNull TextView pagerNumber, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.actionEdit = actionEdit;
    this.container = container;
    this.downloadBtn = downloadBtn;
    this.mask = mask;
    this.moreBtn = moreBtn;
    this.nonTrackTips = nonTrackTips;
    this.pagerNumber = pagerNumber;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that its root is returned; attaching, if asked for,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.p_session_activity_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityImageViewerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so the error path after the block can
    // report which view was missing.
    missingId: {
      id = R.id.action_edit;
      ImageView actionEdit = rootView.findViewById(id);
      if (actionEdit == null) {
        break missingId;
      }

      // The root itself is the container, so no lookup or null check is needed. A root that is not
      // a ConstraintLayout throws ClassCastException here, before the remaining children are
      // checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.download_btn;
      McButton downloadBtn = rootView.findViewById(id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.mask;
      WaterContainer mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageOptionButton moreBtn = rootView.findViewById(id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.non_track_tips;
      TextView nonTrackTips = rootView.findViewById(id);
      if (nonTrackTips == null) {
        break missingId;
      }

      id = R.id.pager_number;
      TextView pagerNumber = rootView.findViewById(id);
      if (pagerNumber == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The result is assigned to a ViewPager2, so the element with this ID must be one or the
      // assignment throws ClassCastException.
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new PSessionActivityImageViewerBinding((ConstraintLayout) rootView, actionEdit,
          container, downloadBtn, mask, moreBtn, nonTrackTips, pagerNumber, viewpager);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
