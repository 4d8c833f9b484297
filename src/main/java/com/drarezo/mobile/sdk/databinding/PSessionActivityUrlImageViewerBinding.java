/*
 * Gives typed access to the p_session_activity_url_image_viewer layout: a ConstraintLayout root
 * that contains a view pager, a page number label, a WaterContainer mask, a download button and a
 * more button. inflate creates the tree and passes it to bind. bind takes the root itself as
 * container, then looks up the five other views by id in order. A missing view ends in a
 * NullPointerException naming its id; otherwise a fully populated instance is returned.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.ImageOptionButton;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McViewPager;
import com.branoro.widget.watermark.WaterContainer;

public final class PSessionActivityUrlImageViewerBinding implements ViewBinding {
  /**
   * Same object as container, because bind passes the root for both fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final McButton downloadBtn;

  @NonNull
  public final WaterContainer mask;

  @NonNull
  public final ImageOptionButton moreBtn;

  @NonNull
  public final TextView pagerNumber;

  @NonNull
  public final McViewPager viewpager;

  private PSessionActivityUrlImageViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull McButton downloadBtn,
      @NonNull WaterContainer mask, @NonNull ImageOptionButton moreBtn,
      @NonNull TextView pagerNumber, @NonNull McViewPager viewpager) {
    this.rootView = rootView;
    this.container = container;
    this.downloadBtn = downloadBtn;
    this.mask = mask;
    this.moreBtn = moreBtn;
    this.pagerNumber = pagerNumber;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityUrlImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment; the caller adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityUrlImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are taken from parent while attaching is left to addView below, which needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.p_session_activity_url_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityUrlImageViewerBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // container is the root itself, not found by lookup, so it can never be missing and never
      // sets id. If the root is not a ConstraintLayout, this cast throws before any lookup runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is first assigned here. Every later break follows an assignment, so id is always set
      // when the throw below reads it.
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

      id = R.id.pager_number;
      TextView pagerNumber = rootView.findViewById(id);
      if (pagerNumber == null) {
        break missingId;
      }

      id = R.id.viewpager;
      McViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // container and rootView end up referring to the same view.
      return new PSessionActivityUrlImageViewerBinding((ConstraintLayout) rootView, container,
          downloadBtn, mask, moreBtn, pagerNumber, viewpager);
    }
    // Reached only through a break. The id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
