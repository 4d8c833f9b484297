/*
 * Binds a layout whose only element is the map view. The root is itself the map, so no child
 * lookup happens, and getRoot and map return the same McMapView.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.location.McMapView;
import com.drarezo.mobile.sdk.R;

public final class PSessionActivityMapBinding implements ViewBinding {
  @NonNull
  private final McMapView rootView;

  /**
   * The same object as rootView, exposed under its layout name for callers.
   */
  @NonNull
  public final McMapView map;

  private PSessionActivityMapBinding(@NonNull McMapView rootView, @NonNull McMapView map) {
    this.rootView = rootView;
    this.map = map;
  }

  @Override
  @NonNull
  public McMapView getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the map as the returned root; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.p_session_activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityMapBinding bind(@NonNull View rootView) {
    // This explicit null check is needed because there is no findViewById call to fail first. A
    // root that is not a McMapView fails with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    McMapView map = (McMapView) rootView;

    return new PSessionActivityMapBinding((McMapView) rootView, map);
  }
}
