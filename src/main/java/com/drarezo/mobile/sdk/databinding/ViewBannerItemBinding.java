/*
 * Binds the banner item layout, a LinearLayout whose single exposed child is a plain View. Each
 * item can be built by inflating the layout or by binding an existing root.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewBannerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bannerItemV;

  private ViewBannerItemBinding(@NonNull LinearLayout rootView, @NonNull View bannerItemV) {
    this.rootView = rootView;
    this.bannerItemV = bannerItemV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout parameters. The addView below attaches
    // the view and fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.view_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // With one child, the only failure reported is banner_item_v. Because the child is typed as
    // View, any view with that id passes.
    missingId: {
      id = R.id.banner_item_v;
      View bannerItemV = rootView.findViewById(id);
      if (bannerItemV == null) {
        break missingId;
      }

      return new ViewBannerItemBinding((LinearLayout) rootView, bannerItemV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
