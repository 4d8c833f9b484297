/*
 * Binds a layout whose root is itself a RadioButton, so there is no child lookup: bind checks the
 * view for null and exposes it as mainRadiobuttonMy. Inflation follows the same inflate-then-bind
 * path as the other bindings here.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PMeFeedbackRadioButtonBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  /**
   * Same object as rootView, so getRoot and this field return one view.
   */
  @NonNull
  public final RadioButton mainRadiobuttonMy;

  private PMeFeedbackRadioButtonBinding(@NonNull RadioButton rootView,
      @NonNull RadioButton mainRadiobuttonMy) {
    this.rootView = rootView;
    this.mainRadiobuttonMy = mainRadiobuttonMy;
  }

  @NonNull
  @Override
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PMeFeedbackRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PMeFeedbackRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_me_feedback_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PMeFeedbackRadioButtonBinding bind(@NonNull View rootView) {
    // Only null is checked here; a root that is not a RadioButton fails at the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RadioButton mainRadiobuttonMy = (RadioButton) rootView;
    return new PMeFeedbackRadioButtonBinding((RadioButton) rootView, mainRadiobuttonMy);
  }
}
