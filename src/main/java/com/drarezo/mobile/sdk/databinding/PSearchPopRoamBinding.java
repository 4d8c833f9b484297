/*
 * Binds the three TextViews of the p_search_pop_roam layout under a LinearLayout root. Both
 * inflate overloads inflate the layout and pass its root to bind. bind finds tv_cancel, tv_local
 * and tv_roam in that order and builds the binding only when all three are present.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSearchPopRoamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvLocal;

  @NonNull
  public final TextView tvRoam;

  private PSearchPopRoamBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvLocal, @NonNull TextView tvRoam) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvLocal = tvLocal;
    this.tvRoam = tvRoam;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSearchPopRoamBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, which gives a root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSearchPopRoamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root. If attaching is asked for, it happens only
    // in the next step.
    View root = inflater.inflate(R.layout.p_search_pop_roam, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSearchPopRoamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first lookup that returns null breaks out with id set to its ID. If tv_local is missing,
    // tv_roam is never searched and the message names tv_local.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_local;
      TextView tvLocal = rootView.findViewById(id);
      if (tvLocal == null) {
        break missingId;
      }

      id = R.id.tv_roam;
      TextView tvRoam = rootView.findViewById(id);
      if (tvRoam == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new PSearchPopRoamBinding((LinearLayout) rootView, tvCancel, tvLocal, tvRoam);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
