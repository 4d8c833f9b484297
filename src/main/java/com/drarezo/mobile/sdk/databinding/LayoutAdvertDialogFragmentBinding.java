/*
 * Binds the advert dialog layout, a RelativeLayout root with close and advert images, an SVGA
 * image view, a FrameLayout container and a Lottie animation view, to typed fields. The inflate
 * overloads create the tree and end in bind, which resolves the five children by id in a fixed
 * order. The root is also exposed as advertLayout, so that field and getRoot return the same
 * object. A binding is returned only when every child exists; the first missing one is reported by
 * resource name.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.drarezo.mobile.sdk.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * A view binding class for the layout R.layout.layout_advert_dialog_fragment.
 */
public final class LayoutAdvertDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView advertClosedImg;

  @NonNull
  public final ImageView advertImg;

  /**
   * Assigned the root in bind instead of a looked-up child, so it never causes a missing-view
   * error.
   */
  @NonNull
  public final RelativeLayout advertLayout;

  @NonNull
  public final SVGAImageView advertSvgaImg;

  /**
   * Typed as a FrameLayout, so the bound view is used as a container through that type.
   */
  @NonNull
  public final FrameLayout advertWebView;

  @NonNull
  public final LottieAnimationView lottieAnimView;

  private LayoutAdvertDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView advertClosedImg, @NonNull ImageView advertImg,
      @NonNull RelativeLayout advertLayout, @NonNull SVGAImageView advertSvgaImg,
      @NonNull FrameLayout advertWebView, @NonNull LottieAnimationView lottieAnimView) {
    this.rootView = rootView;
    this.advertClosedImg = advertClosedImg;
    this.advertImg = advertImg;
    this.advertLayout = advertLayout;
    this.advertSvgaImg = advertSvgaImg;
    this.advertWebView = advertWebView;
    this.lottieAnimView = lottieAnimView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdvertDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdvertDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of inflation; when attachToParent is true, parent must be non-null
    // because addView is called on it below.
    View root = inflater.inflate(R.layout.layout_advert_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdvertDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go advert_closed_img, advert_img, advert_svga_img, advert_web_view,
    // lottie_anim_view; if only advert_web_view is absent, the first three succeed and the message
    // names advert_web_view.
    missingId: {
      id = R.id.advert_closed_img;
      ImageView advertClosedImg = rootView.findViewById(id);
      if (advertClosedImg == null) {
        break missingId;
      }

      id = R.id.advert_img;
      ImageView advertImg = rootView.findViewById(id);
      if (advertImg == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds R.id.advert_img; a root that is not a
      // RelativeLayout throws ClassCastException at this point.
      RelativeLayout advertLayout = (RelativeLayout) rootView;

      id = R.id.advert_svga_img;
      // The generic findViewById casts to SVGAImageView on assignment, so a view of another type
      // under this id throws ClassCastException rather than taking the missing-id path.
      SVGAImageView advertSvgaImg = rootView.findViewById(id);
      if (advertSvgaImg == null) {
        break missingId;
      }

      id = R.id.advert_web_view;
      FrameLayout advertWebView = rootView.findViewById(id);
      if (advertWebView == null) {
        break missingId;
      }

      id = R.id.lottie_anim_view;
      LottieAnimationView lottieAnimView = rootView.findViewById(id);
      if (lottieAnimView == null) {
        break missingId;
      }

      return new LayoutAdvertDialogFragmentBinding((RelativeLayout) rootView, advertClosedImg,
          advertImg, advertLayout, advertSvgaImg, advertWebView, lottieAnimView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
