/*
 * Wraps the view_session_app_layout610 layout, exposing a RecyclerView, a logo image and a text
 * view over a RelativeLayout root. The inflate overloads create the view tree and defer to bind.
 * bind looks up recycle_view, session_app_logo and session_app_no in that order and builds the
 * binding only when all three exist, so callers can use the fields without null checks.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewSessionAppLayout610Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final AppCompatImageView sessionAppLogo;

  @NonNull
  public final AppCompatTextView sessionAppNo;

  private ViewSessionAppLayout610Binding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recycleView, @NonNull AppCompatImageView sessionAppLogo,
      @NonNull AppCompatTextView sessionAppNo) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.sessionAppLogo = sessionAppLogo;
    this.sessionAppNo = sessionAppNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSessionAppLayout610Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSessionAppLayout610Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root joins it through addView below. That
    // call dereferences parent, so a null parent works only with attachToParent false.
    View root = inflater.inflate(R.layout.view_session_app_layout610, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSessionAppLayout610Binding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // A null from any lookup jumps to the throw with id holding that view's ID. If recycle_view is
    // found but session_app_logo is not, the message names session_app_logo and session_app_no is
    // never looked up.
    missingId: {
      id = R.id.recycle_view;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.session_app_logo;
      AppCompatImageView sessionAppLogo = rootView.findViewById(id);
      if (sessionAppLogo == null) {
        break missingId;
      }

      id = R.id.session_app_no;
      AppCompatTextView sessionAppNo = rootView.findViewById(id);
      if (sessionAppNo == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups succeed, so a missing child is reported
      // before a root of the wrong type.
      return new ViewSessionAppLayout610Binding((RelativeLayout) rootView, recycleView,
          sessionAppLogo, sessionAppNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
