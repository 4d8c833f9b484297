/*
 * Binds the database repair screen, a LinearLayout with a description text and two McButton views
 * with IDs btn_corrupt and btn_repair. inflate creates the view tree and passes it to bind. bind
 * finds the three views in a fixed order and builds the binding, or throws, naming the first one
 * missing.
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
import com.drarezo.widget.McButton;

public final class PSessionActivityDbRepairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final McButton btnCorrupt;

  @NonNull
  public final McButton btnRepair;

  @NonNull
  public final TextView description;

  private PSessionActivityDbRepairBinding(@NonNull LinearLayout rootView,
      @NonNull McButton btnCorrupt, @NonNull McButton btnRepair, @NonNull TextView description) {
    this.rootView = rootView;
    this.btnCorrupt = btnCorrupt;
    this.btnRepair = btnRepair;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityDbRepairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityDbRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters; attachment happens only through the
    // addView call that follows.
    View root = inflater.inflate(R.layout.p_session_activity_db_repair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityDbRepairBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss: if btn_corrupt is absent, btn_repair and description are
    // never searched and id stays R.id.btn_corrupt.
    missingId: {
      id = R.id.btn_corrupt;
      McButton btnCorrupt = rootView.findViewById(id);
      if (btnCorrupt == null) {
        break missingId;
      }

      id = R.id.btn_repair;
      McButton btnRepair = rootView.findViewById(id);
      if (btnRepair == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      return new PSessionActivityDbRepairBinding((LinearLayout) rootView, btnCorrupt, btnRepair,
          description);
    }
    // getResourceName turns the numeric id into its full package:id/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
