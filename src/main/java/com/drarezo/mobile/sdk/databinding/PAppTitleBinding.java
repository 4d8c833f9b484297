/*
 * Binds a title bar whose RelativeLayout root holds a more button and a title text. It can be
 * inflated on its own, and PAppHomeBinding also passes its included cate_title view to bind. In
 * both cases bind requires btn_more and title to be present and throws on the first one that is
 * missing.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PAppTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The XML view must be an AppCompatImageButton, because the generic findViewById result is cast
   * at assignment and a mismatch throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton btnMore;

  @NonNull
  public final TextView title;

  private PAppTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnMore, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_app_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppTitleBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_more;
      AppCompatImageButton btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      // Each search covers only the view passed to bind, so the same title ID in other layouts
      // does not collide with this one.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Because of this cast, the included view in the home layout must itself be a
      // RelativeLayout.
      return new PAppTitleBinding((RelativeLayout) rootView, btnMore, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
