/*
 * Binds the view_rich_share layout: a RelativeLayout root with an ImageView share_image and the
 * TextViews share_subtitle and share_title. The root is also kept as shareLayout. inflate turns
 * the layout resource into a tree, and bind resolves the children once into final fields. If any
 * child is absent, bind throws instead of building an object.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewRichShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView shareImage;

  /**
   * Holds the root, not a child, so changes made through shareLayout also affect getRoot().
   */
  @NonNull
  public final RelativeLayout shareLayout;

  @NonNull
  public final TextView shareSubtitle;

  @NonNull
  public final TextView shareTitle;

  private ViewRichShareBinding(@NonNull RelativeLayout rootView, @NonNull ImageView shareImage,
      @NonNull RelativeLayout shareLayout, @NonNull TextView shareSubtitle,
      @NonNull TextView shareTitle) {
    this.rootView = rootView;
    this.shareImage = shareImage;
    this.shareLayout = shareLayout;
    this.shareSubtitle = shareSubtitle;
    this.shareTitle = shareTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRichShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRichShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here, and attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.view_rich_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRichShareBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.share_image;
      ImageView shareImage = (ImageView) rootView.findViewById(id);
      if (shareImage == null) {
        break missingId;
      }

      // Assigned from the root without a lookup, so it never takes the missing-id path; id still
      // holds share_image's id at this point.
      RelativeLayout shareLayout = (RelativeLayout) rootView;

      id = R.id.share_subtitle;
      TextView shareSubtitle = (TextView) rootView.findViewById(id);
      if (shareSubtitle == null) {
        break missingId;
      }

      id = R.id.share_title;
      TextView shareTitle = (TextView) rootView.findViewById(id);
      if (shareTitle == null) {
        break missingId;
      }

      return new ViewRichShareBinding((RelativeLayout) rootView, shareImage, shareLayout,
          shareSubtitle, shareTitle);
    }
    // Reports the first absent view among share_image, share_subtitle and share_title, checked in
    // that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
