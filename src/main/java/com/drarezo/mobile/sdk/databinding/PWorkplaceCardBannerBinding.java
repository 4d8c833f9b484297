/*
 * Connects the views of the p_workplace_card_banner layout to typed fields. Unlike a standalone
 * inflate, this one needs a parent: the layout's views are added straight into that parent, and
 * the parent itself becomes the binding's root. bind then looks up the banner, bubble layout,
 * divider and indicator by id, in that fixed order. The first id that cannot be found stops the
 * lookups and raises an error that names it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.ChatBubbleLayout;
import com.branoro.widget.banner.BannerViewOne;

import java.util.Objects;

public final class PWorkplaceCardBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BannerViewOne banner;

  @NonNull
  public final ChatBubbleLayout bannerLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout indicator;

  private PWorkplaceCardBannerBinding(@NonNull View rootView, @NonNull BannerViewOne banner,
      @NonNull ChatBubbleLayout bannerLayout, @NonNull View dividerView,
      @NonNull LinearLayout indicator) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerLayout = bannerLayout;
    this.dividerView = dividerView;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PWorkplaceCardBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the parent is both the inflate target and the view that bind
    // searches; a null parent would leave nothing to bind against.
    Objects.requireNonNull(parent, "parent");
    // The two-argument LayoutInflater.inflate attaches the inflated views to parent, so the
    // lookups run on parent and getRoot returns that same parent.
    inflater.inflate(R.layout.p_workplace_card_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static PWorkplaceCardBannerBinding bind(@NonNull View rootView) {
    // Stores the id of the first missing view and breaks out of the block.
    int id;
    missingId: {
      BannerViewOne banner = rootView.findViewById(R.id.banner);
      if (banner == null) {
        id = R.id.banner;
        break missingId;
      }

      ChatBubbleLayout bannerLayout = rootView.findViewById(R.id.banner_layout);
      if (bannerLayout == null) {
        id = R.id.banner_layout;
        break missingId;
      }

      View dividerView = rootView.findViewById(R.id.divider_view);
      if (dividerView == null) {
        id = R.id.divider_view;
        break missingId;
      }

      LinearLayout indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        id = R.id.indicator;
        break missingId;
      }

      // Reached only when all four lookups returned non-null views, so every public field is set.
      return new PWorkplaceCardBannerBinding(rootView, banner, bannerLayout, dividerView,
          indicator);
    }
    // getResourceName turns the int id into its full resource name for the message; for example,
    // if banner and banner_layout are found but divider_view is not, the message names
    // divider_view and indicator is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
