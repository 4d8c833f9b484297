/*
 * Binds the fragment_pattern_login layout, a ConstraintLayout root holding fingerprint views, a
 * PatternLockView and several text and image views, to final fields. The two inflate overloads
 * only create the view tree and hand it to bind. bind resolves the eight required children in a
 * fixed order and throws on the first one absent. The class keeps no state beyond the references,
 * so a holder is tied to exactly one inflated tree, and binding the same tree twice yields two
 * holders over the same views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.andrognito.patternlockview.PatternLockView;
import com.drarezo.mobile.sdk.R;

public final class FragmentPatternLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView fingerprint;

  @NonNull
  public final RelativeLayout fingerprintLayout;

  @NonNull
  public final AppCompatImageView fingerprintLogo;

  /**
   * This field's type comes from the com.andrognito.patternlockview library rather than the
   * platform, so binding needs that class at runtime and the layout element must be of that type.
   */
  @NonNull
  public final PatternLockView patterLockView;

  @NonNull
  public final AppCompatTextView patternLoginChange;

  @NonNull
  public final AppCompatTextView patternLoginForget;

  @NonNull
  public final AppCompatImageView patternLoginImage;

  @NonNull
  public final AppCompatTextView patternLoginTip;

  private FragmentPatternLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView fingerprint, @NonNull RelativeLayout fingerprintLayout,
      @NonNull AppCompatImageView fingerprintLogo, @NonNull PatternLockView patterLockView,
      @NonNull AppCompatTextView patternLoginChange, @NonNull AppCompatTextView patternLoginForget,
      @NonNull AppCompatImageView patternLoginImage, @NonNull AppCompatTextView patternLoginTip) {
    this.rootView = rootView;
    this.fingerprint = fingerprint;
    this.fingerprintLayout = fingerprintLayout;
    this.fingerprintLogo = fingerprintLogo;
    this.patterLockView = patterLockView;
    this.patternLoginChange = patternLoginChange;
    this.patternLoginForget = patternLoginForget;
    this.patternLoginImage = patternLoginImage;
    this.patternLoginTip = patternLoginTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatternLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, leaving the root detached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatternLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the inflater can still use it to build the root's layout params even
    // though it does not attach it; attaching happens only on the next line.
    View root = inflater.inflate(R.layout.fragment_pattern_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatternLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; id always holds
    // the id of the lookup that just ran, so the thrown message names that view and no later ones
    // are tried.
    missingId: {
      id = R.id.fingerprint;
      AppCompatTextView fingerprint = rootView.findViewById(id);
      if (fingerprint == null) {
        break missingId;
      }

      id = R.id.fingerprint_layout;
      RelativeLayout fingerprintLayout = rootView.findViewById(id);
      if (fingerprintLayout == null) {
        break missingId;
      }

      id = R.id.fingerprint_logo;
      AppCompatImageView fingerprintLogo = rootView.findViewById(id);
      if (fingerprintLogo == null) {
        break missingId;
      }

      id = R.id.patter_lock_view;
      // findViewById searches the root and all its descendants, so this view can sit at any depth
      // in the layout, not only as a direct child.
      PatternLockView patterLockView = rootView.findViewById(id);
      if (patterLockView == null) {
        break missingId;
      }

      id = R.id.pattern_login_change;
      AppCompatTextView patternLoginChange = rootView.findViewById(id);
      if (patternLoginChange == null) {
        break missingId;
      }

      id = R.id.pattern_login_forget;
      AppCompatTextView patternLoginForget = rootView.findViewById(id);
      if (patternLoginForget == null) {
        break missingId;
      }

      id = R.id.pattern_login_image;
      AppCompatImageView patternLoginImage = rootView.findViewById(id);
      if (patternLoginImage == null) {
        break missingId;
      }

      id = R.id.pattern_login_tip;
      AppCompatTextView patternLoginTip = rootView.findViewById(id);
      if (patternLoginTip == null) {
        break missingId;
      }

      // All eight lookups succeeded; the cast requires the root to be a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new FragmentPatternLoginBinding((ConstraintLayout) rootView, fingerprint,
          fingerprintLayout, fingerprintLogo, patterLockView, patternLoginChange,
          patternLoginForget, patternLoginImage, patternLoginTip);
    }
    // The label and this local share the name missingId without clashing, because Java keeps
    // labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
