/*
 * Binds the top area of a login screen: a logo image and a title text inside a RelativeLayout
 * root. The root is exposed both through getRoot and as pStartLoginLogoLayout, and bind looks up
 * only the two children. A missing child ends in a NullPointerException carrying that child's
 * resource name.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PStartLoginTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a child lookup: bind assigns the root view itself.
   */
  @NonNull
  public final RelativeLayout pStartLoginLogoLayout;

  @NonNull
  public final AppCompatImageView topLogo;

  @NonNull
  public final TextView topTitle;

  private PStartLoginTopBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout pStartLoginLogoLayout, @NonNull AppCompatImageView topLogo,
      @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.pStartLoginLogoLayout = pStartLoginLogoLayout;
    this.topLogo = topLogo;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PStartLoginTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PStartLoginTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned View equal to the layout root, which bind requires.
    View root = inflater.inflate(R.layout.p_start_login_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PStartLoginTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before a missing child could be reported. id is not yet assigned here,
      // which is fine because every break follows an assignment to id.
      RelativeLayout pStartLoginLogoLayout = (RelativeLayout) rootView;

      id = R.id.top_logo;
      AppCompatImageView topLogo = rootView.findViewById(id);
      if (topLogo == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = rootView.findViewById(id);
      if (topTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as pStartLoginLogoLayout.
      return new PStartLoginTopBinding((RelativeLayout) rootView, pStartLoginLogoLayout, topLogo,
          topTitle);
    }
    // id names top_logo or top_title, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
