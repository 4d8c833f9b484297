/*
 * Wraps the view_session_app_layout layout with the same shape as the 610 variant: a
 * RelativeLayout root holding a RecyclerView, a logo image and a text view. The inflate overloads
 * inflate the layout and call bind. bind resolves recycle_view, session_app_logo and
 * session_app_no in that order and throws with the resource name of the first one missing, so
 * every field of a returned binding is set.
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

public final class ViewSessionAppLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final AppCompatImageView sessionAppLogo;

  @NonNull
  public final AppCompatTextView sessionAppNo;

  private ViewSessionAppLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static ViewSessionAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSessionAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // The addView below then dereferences parent, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_session_app_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSessionAppLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each failed lookup breaks out with id naming that view, so the reported view is the earliest
    // missing one in lookup order.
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

      // The cast to RelativeLayout runs last, so a wrong root type fails with ClassCastException
      // only once all children were found.
      return new ViewSessionAppLayoutBinding((RelativeLayout) rootView, recycleView, sessionAppLogo,
          sessionAppNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
